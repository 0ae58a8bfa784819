/*
 * Binds each AgreementPrescriptionModel to a list row: the title, a flag icon for the buy status,
 * and the prescription image loaded through Glide with rounded corners. It also registers five
 * child views for clicks with BaseQuickAdapter. Taps on them go to the OnItemChildClickListener
 * that PrescriptionListActivity sets, along with the row position.
 */
package com.dordator.xzard.workjava.tcm.agreementprescription;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AgreementPrescriptionModel;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.List;

public class PrescriptionListAdapter extends BaseQuickAdapter<AgreementPrescriptionModel, BaseViewHolder> {
    private Context context;

    public PrescriptionListAdapter(Context context, int layoutResId, List<AgreementPrescriptionModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgreementPrescriptionModel item) {
        // Returns before touching any view if the holder or the model is null.
        if (null == helper || null == item) {
            return;
        }
        helper.setText(R.id.title, item.getPartiesName());

        ImageView ivFlag = helper.getView(R.id.iv_flag);
        // Only status 1 shows the selected icon. Status 2, or any other value, shows the normal
        // icon.
        if (item.getBuyStatus() == 1) {
            ivFlag.setImageResource(R.mipmap.doctor_type_selected);
        } else {
            ivFlag.setImageResource(R.mipmap.doctor_type_normal);
        }

        //加载图片
        ImageView gestureImageView = helper.getView(R.id.iv_image);
        GlideUtils.loadRoundCornerImage(mContext, item.getAgreementUrl(), gestureImageView, ResUtils.getDimen(R.dimen.dimen_5));

        // Only child ids registered here reach the activity's listener. A new tappable view must
        // be added both here and in that listener's id checks.
        helper.addOnClickListener(R.id.click_layout);
        helper.addOnClickListener(R.id.edit_tv);
        helper.addOnClickListener(R.id.delete_tv);
        helper.addOnClickListener(R.id.tv_save_gralley);
        helper.addOnClickListener(R.id.tv_share);

    }
}
