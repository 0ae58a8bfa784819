/*
 * Binds prescription record rows for a list in which each row can be opened or deleted. convert
 * fills the texts and decides whether the delete button and the void icon are visible from the
 * order and review status strings. A tap on the whole row opens the TCM prescription detail screen
 * for that record's rpsId. The delete and open buttons are only registered as child clicks, so
 * whoever sets the adapter's child-click listener handles them.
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
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workjava.tcm.home.prescriptiondetail.TCMPrescriptionDetailDetailActivity;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

public class TCMPreRecordListAdapter extends BaseQuickAdapter<TCMRecordListBean, BaseViewHolder> {
    /**
     * Holds the context passed to the constructor; the row click starts the detail activity
     * through it.
     */
    private Context mContext;

    public TCMPreRecordListAdapter(Context context, int layoutResId, List<TCMRecordListBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TCMRecordListBean item) {
        if(helper == null  || item == null){
            return;
        }

        // Age is shown as the bare value, with no suffix appended.
        helper.setText(R.id.consumer_info,item.getName() + "  " + item.getSex() + "  " + item.getAge());
        helper.setText(R.id.regen_type,item.getReagentType());
        TextView tvstate = helper.getView(R.id.tv_state);
        ImageView imgState = helper.getView(R.id.iv_zuofei);
        TextView tvDelete = helper.getView(R.id.bt_delete);

        ViewUitls.setViewVisible(imgState,false);
        ViewUitls.setViewVisible(tvDelete,false);

        tvstate.setText(UiUtils.getOrderState(item.getOrderStatusStr()));
        // Delete shows when the order status is "expired" or the review status is "invalid". An
        // expired order with a valid review shows delete but not the void icon.
        ViewUitls.setViewVisible(tvDelete,"expired".equals(item.getOrderStatusStr())
                || "invalid".equals(item.getReviewStatus()));
        ViewUitls.setViewVisible(imgState,"invalid".equals(item.getReviewStatus()));

        helper.setText(R.id.diagnoses_info,item.getDiagnoses());
        helper.setText(R.id.drug_info,item.getScheme());
        helper.setText(R.id.tv_fee,"¥" + item.getTotal());
        helper.setText(R.id.tv_time,item.getHcpDate());

        helper.getView(R.id.total_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickUtils.isNormalClick rejects are dropped before any activity is
                // started.
                if(!ClickUtils.isNormalClick()){
                    return;
                }

                Intent totalDetailIntet = TCMPrescriptionDetailDetailActivity.getIntent(mContext,
                        item.getRpsId());
                mContext.startActivity(totalDetailIntet);
            }
        });

        // BaseQuickAdapter passes these taps, with the row position, to its item-child click
        // listener rather than handling them here.
        helper.addOnClickListener(R.id.bt_delete);
        helper.addOnClickListener(R.id.bt_open);
    }
}
