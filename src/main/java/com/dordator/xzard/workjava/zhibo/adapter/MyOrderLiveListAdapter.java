package com.dordator.xzard.workjava.zhibo.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

/**
 * The user's booked lives on the start-live screen: cover, title, start time, type and the
 * countdown to the start (refreshed by the screen each minute).
 */
public class MyOrderLiveListAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {

    public MyOrderLiveListAdapter(int layoutResId, @Nullable List<RoomInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfo item) {
        if (helper == null || item == null) {
            return;
        }
        ImageView cover = helper.getView(R.id.iv_live_cover);
        GlideUtils.loadImage(mContext, item.getLiveCover(), cover);
        helper.setText(R.id.tv_live_title, item.getRoomName());
        helper.setText(R.id.tv_live_time, item.getLiveTime());
        helper.setText(R.id.tv_live_type, LiveItemTexts.liveType(item));
        helper.setText(R.id.tv_live_countdown, LiveItemTexts.countdown(item));
    }
}
