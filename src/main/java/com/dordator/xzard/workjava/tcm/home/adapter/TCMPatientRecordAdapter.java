/*
 * Binds a patient's prescription records into list rows and sends taps to detail or edit screens,
 * chosen by the record's rpType. BaseQuickAdapter calls convert once per bound row. convert fills
 * the texts, shows the void icon when the review status is "invalid", and attaches two click
 * listeners that capture that row's item. An rpType of 1 leads to the TCM prescription detail
 * screen and to the open-prescription jump, which needs the patientId given to the constructor.
 * Any other rpType goes to the RecipDetailNewActivity and RpDetailActivity screens.
 */
package com.dordator.xzard.workjava.tcm.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.workflow.home.service.medicine.imrp.RpDetailActivity;
import com.dordator.xzard.workjava.tcm.home.RecipDetailNewActivity;
import com.dordator.xzard.workjava.tcm.home.prescriptiondetail.TCMPrescriptionDetailDetailActivity;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils;

import java.util.List;

public class TCMPatientRecordAdapter extends BaseQuickAdapter<TCMRecordListBean, BaseViewHolder> {
    private Context context;
    /**
     * Used only by the edit button for rpType 1 records, where it is handed to
     * JumpUtils.jumpOpenPrescription.
     */
    private String patientId;
    public TCMPatientRecordAdapter(Context context, int layoutResId, List<TCMRecordListBean> data,String patientId) {
        super(layoutResId, data);
        this.context = context;
        this.patientId = patientId;
    }

    @Override
    protected void convert(BaseViewHolder helper, TCMRecordListBean item) {
        if(helper == null  || item == null){
            return;
        }

        // An rpType of 1 shows the record's own reagent type; every other value shows a fixed
        // label instead.
        if(item.getRpType() == 1){
            helper.setText(R.id.regen_type,item.getReagentType());
        }else {
            helper.setText(R.id.regen_type,"西药方");
        }

        helper.setText(R.id.tv_time,item.getHcpDate());
        TextView tvstate = helper.getView(R.id.tv_state);
        // UiUtils.getOrderState maps the raw order status string to display text.
        tvstate.setText(UiUtils.getOrderState(item.getOrderStatusStr()));

        ImageView imgState = helper.getView(R.id.iv_zuofei);
        ViewUitls.setViewVisible(imgState,"invalid".equals(item.getReviewStatus()));

        // Joins name, sex and age with two spaces and adds an age suffix, so name A, sex M and age
        // 40 give "A  M  40" followed by the suffix.
        helper.setText(R.id.consumer_info,
                item.getName() + "  " + item.getSex() + "  " + item.getAge() + "岁");
        helper.setText(R.id.diagnoses_info,item.getDiagnoses());
        helper.setText(R.id.drug_info,item.getScheme());
        helper.setText(R.id.tv_fee,"总计：¥" + item.getTotal());
        helper.getView(R.id.total_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation uses the base adapter's mContext, not the context field; with no
                // mContext there is nothing to start an activity from.
                if(mContext == null){
                    return;
                }

                Intent totalIntent = null;
                if(item.getRpType() == 1){
                    totalIntent = TCMPrescriptionDetailDetailActivity.getIntent(mContext,item.getRpsId());
                }else {
                    totalIntent = RecipDetailNewActivity.getIntent(mContext,item.getRpsId(),true);
                }
                mContext.startActivity(totalIntent);
            }
        });

        final TextView tvEdit = helper.getView(R.id.edit_btn);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext == null){
                    return;
                }

                if(item.getRpType() == 1){
                    JumpUtils.jumpOpenPrescription(mContext,patientId,item.getRpsId(),null,1);
                }else {
                    // Only the rpsId and the two true flags are set; the other arguments are
                    // passed as null.
                    Intent editIntent = RpDetailActivity.getIntent(mContext,null,null,
                            null,item.getRpsId(),null,true,true);
                    mContext.startActivity(editIntent);
                }
            }
        });
    }
}
