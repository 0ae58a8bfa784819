/*
 * Shows photo URLs for a prescription in a list. While delete icons are enabled, a final item
 * holding the literal "empty" is drawn as an add-photo button instead of a loaded image. Delete
 * and image taps both go to the owner's item-child click listener.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

public class TakePhotoPrescriptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    /**
     * Defaults to true; setShowDeleteIcon only stores the flag, so the owner must refresh for the
     * change to show.
     */
    private boolean isShowDeleteIcon = true; //是否显示删除按钮

    public TakePhotoPrescriptionAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;

    }

    public void setShowDeleteIcon(boolean showDeleteIcon) {
        isShowDeleteIcon = showDeleteIcon;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (helper == null || item == null) {
            return;
        }
        int size = getData().size();
        int row = helper.getLayoutPosition(); //获取当前索引位置
        ImageView ivImage = helper.getView(R.id.iv_image);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        if (isShowDeleteIcon) {
            // Both conditions must hold: with data [a, empty] the row at position 1 becomes the
            // add button, while an "empty" entry at any other position is loaded as an image with
            // a delete icon.
            if (row == (size - 1) && "empty".equals(item)) {
                ViewUitls.setViewVisible(ivImage, true);
                ViewUitls.setViewVisible(ivDelete, false);
                ivImage.setImageResource(R.drawable.add_photo_big);
            } else {
                ViewUitls.setViewVisible(ivImage, true);
                ViewUitls.setViewVisible(ivDelete, true);
                GlideUtils.loadImage(context,item,ivImage);
            }
        } else {
            ViewUitls.setViewVisible(ivDelete, false);
            ViewUitls.setViewVisible(ivImage, true);
            GlideUtils.loadImage(context,item,ivImage);
        }
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_image);
    }
}
