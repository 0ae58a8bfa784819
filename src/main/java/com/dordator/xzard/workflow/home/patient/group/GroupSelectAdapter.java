/*
 * Binds each ConsumerEntity to a selection row that shows only the avatar, loaded through
 * GlideUtils, and the name; unlike GroupListAdapter, it registers no child clicks.
 */
package com.dordator.xzard.workflow.home.patient.group;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

/**
 * 分组成员选择适配器
 */
public class GroupSelectAdapter extends BaseQuickAdapter<ConsumerEntity, BaseViewHolder> {

    /**
     * Context used only for the GlideUtils avatar load.
     */
    protected Context mContext;

    public GroupSelectAdapter(Context context, int layoutResId, List<ConsumerEntity> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ConsumerEntity item) {
        // A null holder or item leaves the row unbound.
        if (helper == null || item == null) {
            return;
        }
        ImageView head_img = helper.getView(R.id.head_img);
        GlideUtils.loadImage(mContext, item.getAvatar(), head_img, R.drawable.rc_ic_def_coversation_portrait);
        helper.setText(R.id.name_txt, item.getName());
    }

}
