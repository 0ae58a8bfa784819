/*
 * Binds one record image cell: loads the image URL into the thumbnail and shows a selected or
 * unselected marker from the bean's select flag.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.RecordImagePictureBean;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

public class ImageListAdapter extends BaseQuickAdapter<RecordImagePictureBean.OssImageBean, BaseViewHolder> {

    private Context mContext;

    public ImageListAdapter(Context context, int layoutResId, List<RecordImagePictureBean.OssImageBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordImagePictureBean.OssImageBean item) {
        if (helper == null || item == null) {
            return;
        }
        ImageView image = helper.getView(R.id.image);
        GlideUtils.loadImage(mContext, item.getImageUrl(), image);
        ImageView iv_select = helper.getView(R.id.iv_select);
        // The marker only mirrors isSelect; a change to the flag shows only after this item is
        // rebound.
        if (item.isSelect()) {
            iv_select.setImageResource(R.mipmap.image_selected);
        } else {
            iv_select.setImageResource(R.mipmap.image_unselect);
        }
        // Registering both views routes their taps to whatever item-child click listener the owner
        // sets, which in RecordImageAdapter handles preview and selection toggling.
        helper.addOnClickListener(R.id.image);
        helper.addOnClickListener(R.id.iv_select);
    }
}
