/*
 * Banner adapter that shows each URL in a full-size ImageView with rounded corners and reports
 * taps by position. onCreateHolder builds the view with the current scale type. onBindView loads
 * the image and sets the tap handler only while the context is a StyleActivity that is neither
 * finishing nor destroyed.
 */
package com.dordator.xzard.workjava.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * 轮播图adapter
 */
public class BaseBannerImageAdapter extends BannerImageAdapter<String> {

    private Context mContext;
    /**
     * Read when a holder is created, so setScaleType affects only holders made after the call; it
     * defaults to CENTER_CROP.
     */
    private ImageView.ScaleType scaleType;

    private SingleClickListener singleClickListener;  // 增加点击事件

    public BaseBannerImageAdapter(Context context, List<String> lists) {
        super(lists);
        mContext = context;
        scaleType = ImageView.ScaleType.CENTER_CROP;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup viewGroup, int i) {
        ImageView imageView = new ImageView(viewGroup.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(scaleType);

        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, String data, int position, int i) {

        // For any other context, or an activity that is finishing or destroyed, the bind is
        // skipped entirely: no image is loaded and no click listener is set.
        if (!(mContext instanceof StyleActivity)) return;
        if (((StyleActivity) mContext).isDestroyed()
                || ((StyleActivity) mContext).isFinishing()) return;

        // The corner radius comes from dimen_5 and is applied to every banner image.
        GlideUtils.loadRoundCornerImage(mContext, data, holder.imageView, ResUtils.getDimen(R.dimen.dimen_5));

        //点击事件触发的回调
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == singleClickListener) return;
                // The listener is read at tap time, so one set after binding still receives taps.
                // The position arrives as text, for example "0" for the first image.
                singleClickListener.singleClick(String.valueOf(position));
            }
        });
    }

}
