/*
 * Loads each banner item's picture as a rounded-corner image and turns a tap on it into
 * navigation. Type 5 opens the lecture hall detail page; any other type opens the web view, but
 * only when the item has a link. The context passed to the constructor is used both to load images
 * and to start activities.
 */
package com.dordator.xzard.workflow.home.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMBannerBean;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.home.lecturehall.LectureHallDetailPageActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * 中医首页Banner adapter
 */
public class HomeBannerAdapter extends BannerImageAdapter<TCMBannerBean> {

    private Context mContext;

    public HomeBannerAdapter(Context context, List<TCMBannerBean> data) {
        super(data);
        mContext = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, TCMBannerBean data, int position, int size) {
        // Binding goes ahead only for a StyleActivity that is neither destroyed nor finishing.
        // Otherwise the holder keeps whatever picture and click listener it had from an earlier
        // bind.
        if (data == null || mContext == null) return;
        if (!(mContext instanceof StyleActivity)
                || ((StyleActivity) mContext).isDestroyed()
                || ((StyleActivity) mContext).isFinishing()) {
            return;
        }
        GlideUtils.loadRoundCornerImage(mContext, data.getPicture(), holder.imageView,
                ResUtils.getDimen(R.dimen.dimen_5));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext == null) return;
                // Type 5 passes the item's content and the fixed "1" to the lecture hall page,
                // with no check on the link.
                if (data.getType() == 5) { //打开讲堂详情
                    Intent intent = LectureHallDetailPageActivity.getIntent(mContext, data.getContent(),
                            "1");
                    mContext.startActivity(intent);
                } else { //打开webView
                    // A non-5 item with a null or empty link ignores the tap.
                    if (TextUtils.isEmpty(data.getLink())) return;
                    mContext.startActivity(WebViewActivity.getIntent(mContext, data.getTitle(),
                            data.getLink(), data.getContent(), null, true,null));
                }
            }
        });

    }
}
