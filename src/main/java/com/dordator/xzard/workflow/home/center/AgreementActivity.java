package com.dordator.xzard.workflow.home.center;

import android.os.Bundle;
import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.launch.MyCheckTextView;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

/**
 * 查看协议: the agreements the doctor accepted (the registration agreement and the privacy
 * policy). Each row opens its page in WebViewActivity, the same pages as the agreement links of
 * the login and register screens (MyCheckTextView "1" and "2").
 */
public class AgreementActivity extends StyleActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agreement);
        super.onCreate(savedInstanceState);
        translucentStatus();
        initToolBar("查看协议");
        findViewById(R.id.register_agreement_layout).setOnClickListener(this);
        findViewById(R.id.privacy_agreement_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.register_agreement_layout) {
            new MyCheckTextView("1", this).onClick(view);
        } else if (view.getId() == R.id.privacy_agreement_layout) {
            new MyCheckTextView("2", this).onClick(view);
        }
    }
}
