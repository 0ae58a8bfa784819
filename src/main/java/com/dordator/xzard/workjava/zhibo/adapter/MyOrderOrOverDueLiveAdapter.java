package com.dordator.xzard.workjava.zhibo.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.List;

/**
 * Booked or overdue lives of "my lives": title, start time, type and the state, "预约中" for the
 * booked list and "已过期" for the overdue one.
 */
public class MyOrderOrOverDueLiveAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {

    private final boolean isOrder;

    public MyOrderOrOverDueLiveAdapter(int layoutResId, @Nullable List<RoomInfo> data, boolean isOrder) {
        super(layoutResId, data);
        this.isOrder = isOrder;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfo item) {
        if (helper == null || item == null) {
            return;
        }
        helper.setText(R.id.tv_live_title, item.getRoomName());
        helper.setText(R.id.tv_live_time, item.getLiveTime());
        helper.setText(R.id.tv_live_type, LiveItemTexts.liveType(item));
        helper.setText(R.id.tv_live_status, isOrder ? "预约中" : "已过期");
        helper.setTextColor(R.id.tv_live_status, ResUtils.getColor(isOrder ? R.color.color_29c587 : R.color.color_999999));
    }
}
