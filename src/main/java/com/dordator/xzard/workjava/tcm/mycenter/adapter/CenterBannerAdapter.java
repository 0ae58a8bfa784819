/*
 * Binds personal-center banner items: each slide loads its picture with rounded corners and, on
 * tap, opens either a lecture hall detail page or a web page depending on the item's type.
 */
package com.dordator.xzard.workjava.tcm.mycenter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DaoQunBannerBean;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.home.lecturehall.LectureHallDetailPageActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * describe 个人中心banner适配器
 */
public class CenterBannerAdapter extends BannerImageAdapter<DaoQunBannerBean> {
    /**
     * Used both to load images and to start activities from taps; binding is skipped while it is
     * null, finishing or destroyed.
     */
    private Activity mActivity;

    public CenterBannerAdapter(Activity activity, List<DaoQunBannerBean> beans) {
        super(beans);
        mActivity = activity;
    }

    @Override
    public void onBindView(BannerImageHolder holder, DaoQunBannerBean data, int position, int size) {
        // When this returns early, no image is loaded and no click listener is set for this slide.
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing() || data == null) {
            return;
        }
        GlideUtils.loadRoundCornerImage(mActivity, data.getPicture(), holder.imageView,
                ResUtils.getDimen(R.dimen.dimen_5));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity == null) {
                    return;
                }
                // Type 5 passes the item's content to the lecture hall detail intent; every other
                // type opens the link in the web view, and a null or empty link makes the tap do
                // nothing.
                if (data.getType() == 5) {
                    Intent intent = LectureHallDetailPageActivity.getIntent(mActivity, data.getContent(), "1");
                    mActivity.startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(data.getLink())) {
                        String title = data.getTitle();
                        String url = data.getLink();
                        String coverUrl = data.getPicture();
                        // The title fills two of the parameters and the link two others, with the
                        // picture as the cover image.
                        Intent intent = WebViewActivity.getIntent(mActivity, title, url, title, coverUrl,
                                true, url, true);
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
    }
}
