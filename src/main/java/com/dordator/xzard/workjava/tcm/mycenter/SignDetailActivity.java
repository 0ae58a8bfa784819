/*
 * Shows the stored doctor signature, or an empty state, and opens SignActivity to set or rewrite
 * it. The URL comes from the "doctorSignUrl" preference, which SignActivity writes. When
 * SignActivity returns RESULT_OK for request code 100, the preference is read again and the screen
 * is refreshed.
 */
package com.dordator.xzard.workjava.tcm.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.ViewUitls;

public class SignDetailActivity extends StyleActivity implements View.OnClickListener {

    private Button button;
    private ImageView ivSign;
    private LinearLayout signLayout;
    /**
     * Cached by loadSignUrl. Whether it is empty decides the button text and the update flag
     * passed to SignActivity.
     */
    private String signUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_detail);
        translucentStatus();
        initToolBar("签名管理");
        button = findViewById(R.id.btn_submit);
        button.setOnClickListener(this);
        if (Apphelper.isTCM()) {
            button.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }

        ivSign = findViewById(R.id.imageView);
        signLayout = findViewById(R.id.sign_layout);

        //显示已更新的签名图片
        loadSignUrl();
    }

    private void loadSignUrl() {
        signUrl = SharedPreferenceUtils.getString("doctorSignUrl");
        if (TextUtils.isEmpty(signUrl)) {
            // INVISIBLE keeps the layout's space while hiding it, and the button offers to set a
            // signature.
            signLayout.setVisibility(View.INVISIBLE);
            button.setText("设置签名");
        } else {
            ViewUitls.setViewVisible(signLayout, true);
            //显示已更新的签名图片
            button.setText("重写签名");
            // Memory caching stays on, but disk caching is turned off, so the image is not written
            // to or read from the disk cache.
            Glide.with(this)
                    .load(signUrl)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivSign);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_submit) {
            // Request code 100 matches the check in onActivityResult. The flag is true only when a
            // signature URL is already cached.
            startActivityIfNeeded(SignActivity.getIntent(this,
                    !TextUtils.isEmpty(signUrl)), 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            loadSignUrl();
        }
    }
}
