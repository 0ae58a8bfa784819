/*
 * Binds each broadcast live of the user, a RoomInfo, to one list row. The cover is loaded through
 * GlideUtils with the Context held from construction, and the texts are set straight from the
 * item.
 */
package com.dordator.xzard.workjava.zhibo.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

/**
 * Lives the user has broadcast: cover, title, time and audience.
 */
public class MyLivedListAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {

    private final Context context;

    public MyLivedListAdapter(Context context, int layoutResId, @Nullable List<RoomInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfo item) {
        // Rows with no holder or no item are left as they are instead of throwing.
        if (helper == null || item == null) {
            return;
        }
        ImageView cover = helper.getView(R.id.iv_live_cover);
        GlideUtils.loadImage(context, item.getLiveCover(), cover);
        helper.setText(R.id.tv_live_title, item.getRoomName());
        helper.setText(R.id.tv_live_time, item.getLiveTime());
        // The count is shown as a number followed by "人观看", e.g. 12 gives "12人观看".
        helper.setText(R.id.tv_live_member_count, item.getAudienceCount() + "人观看");
    }
}
