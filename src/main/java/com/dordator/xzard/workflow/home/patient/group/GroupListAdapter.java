/*
 * Binds each ConsumerEntity to a group member row with avatar, name and a sex-and-age line, and
 * registers the row's delete icon and content area for child clicks, which GroupDetailActivity
 * handles.
 */
package com.dordator.xzard.workflow.home.patient.group;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

/**
 * 分组成员适配器
 */
public class GroupListAdapter extends BaseQuickAdapter<ConsumerEntity, BaseViewHolder> {

    private Context mContext;

    public GroupListAdapter(Context context, int layoutResId, List<ConsumerEntity> data) {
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
        // Sex and age are joined by two spaces, so sex "M" and age 30 show as "M  30".
        helper.setText(R.id.tv_sex, item.getSex() + "  " + item.getAge());
        helper.addOnClickListener(R.id.iv_delete, R.id.content_layout);
        // Only the TCM variant swaps the delete icon; the other variant keeps the layout's icon.
        if (Apphelper.isTCM()) {
            helper.setImageResource(R.id.iv_delete, R.mipmap.tcm_shanchuicon);
        }
    }

}
