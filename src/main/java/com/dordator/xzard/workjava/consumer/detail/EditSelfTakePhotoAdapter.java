/*
 * Binds each photo grid item. The last position always shows the add drawable and no delete
 * button. Every other item loads its url through GlideUtils, and its delete button is hidden when
 * the image's name is in firstVisibleList. Both the image and the delete view are registered as
 * child click targets, so the activity's child-click listener receives the taps.
 */
package com.dordator.xzard.workjava.consumer.detail;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ImageUploadOSSBean;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

public class EditSelfTakePhotoAdapter extends BaseQuickAdapter<ImageUploadOSSBean, BaseViewHolder> {

    private Context mContext = null;
    /**
     * Names of images that get no delete button; null means every image except the last can be
     * deleted.
     */
    private List<String> firstVisibleList;

    public EditSelfTakePhotoAdapter(Context context, int layoutResId, List<ImageUploadOSSBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    public void setFirstVisibleList(List<String> firstVisibleList) {
        this.firstVisibleList = firstVisibleList;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageUploadOSSBean item) {
        if (helper == null || item == null) {
            return;
        }
        int totalSize = getData().size();
        // The item's position, not its url, decides whether it is shown as the add tile.
        int position = helper.getLayoutPosition();
        final ImageView iv_image = helper.getView(R.id.iv_image);
        final ImageView iv_delete = helper.getView(R.id.iv_delete);

        boolean isFirstVisible = firstVisibleList != null && firstVisibleList.contains(item.getName());
        //补全最后一个Item
        if (position == totalSize - 1) {
            ViewUitls.setViewVisible(iv_image, true);
            ViewUitls.setViewVisible(iv_delete, false);
            iv_image.setImageResource(R.drawable.add_photo_big);
        } else {
            ViewUitls.setViewVisible(iv_image, true);
            GlideUtils.loadImage(mContext,item.getUrl(), iv_image);
            ViewUitls.setViewVisible(iv_delete, !isFirstVisible);
        }

        // Registered on every bind, so taps on these views reach the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_image);
    }
}
