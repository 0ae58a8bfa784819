/*
 * Binds each live RoomInfo to a row of the watch list. The cover and a circular anchor avatar are
 * loaded through GlideUtils with the Context given at construction.
 */
package com.dordator.xzard.workjava.zhibo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

/**
 * Rooms that are live now: cover, title, the anchor's avatar and name, and the audience.
 */
public class WatchLiveListAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {

    private final Context context;

    public WatchLiveListAdapter(Context context, int layoutResId, @Nullable List<RoomInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfo item) {
        // A null holder or item leaves the row untouched.
        if (helper == null || item == null) {
            return;
        }
        ImageView cover = helper.getView(R.id.iv_live_cover);
        GlideUtils.loadImage(context, item.getLiveCover(), cover);
        ImageView head = helper.getView(R.id.iv_anchor_head);
        // R.drawable.face is passed for both drawable arguments of loadCircleImage.
        GlideUtils.loadCircleImage(context, item.getLivePersonsImage(), head, R.drawable.face, R.drawable.face);
        helper.setText(R.id.tv_live_title, item.getRoomName());
        // The anchor name falls back to the room creator when livePersons is null or empty:
        // livePersons "" with creator "A" shows "A".
        helper.setText(R.id.tv_anchor_name, TextUtils.isEmpty(item.getLivePersons()) ? item.getRoomCreator() : item.getLivePersons());
        // The count is appended as it is, so 0 shows "0人观看".
        helper.setText(R.id.tv_live_member_count, item.getAudienceCount() + "人观看");
    }
}
