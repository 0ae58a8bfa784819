/*
 * Shows prescription order records with the patient, status, diagnoses, products, fee and date.
 * Each row has a "查看详情" button that opens the prescription detail screen. A "查看物流" button opens
 * the logistics screen and shows only for certain order states. Both buttons pass through
 * ClickUtils before acting. Outside the TCM app mode, the buttons are restyled with a green
 * background, outline and text colour.
 */
package com.dordator.xzard.workjava.tcm.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMMedicinePreRerodBean;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.workjava.tcm.home.RecipDetailNewActivity;
import com.dordator.xzard.workjava.tcm.home.prescriptiondetail.OrderLogisticsActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

public class TCMMedicinePreRecordAdapter extends BaseQuickAdapter<TCMMedicinePreRerodBean, BaseViewHolder> {
    /**
     * Used to start the detail and logistics activities; taps do nothing while it is null.
     */
    private Context mContext;

    public TCMMedicinePreRecordAdapter(Context context, int layoutResId, List<TCMMedicinePreRerodBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TCMMedicinePreRerodBean item) {
        if (helper != null && item != null) {
            helper.setText(R.id.consumer_info, item.getName() + "  " + item.getSex() + "  " + item.getAge());
            // The reagent type and the voided marker from the shared record layout are always
            // hidden here.
            ViewUitls.setViewVisible(helper.getView(R.id.regen_type),false);
            ViewUitls.setViewVisible(helper.getView(R.id.iv_zuofei),false);
            TextView stateView = helper.getView(R.id.tv_state);
            // The status text comes from UiUtils.getOrderState using the item's status. This is a
            // different field from the orderStatus that controls the logistics button.
            stateView.setText(UiUtils.getOrderState(item.getStatus()));
            helper.setText(R.id.diagnoses_info, item.getDiagnosesStr());
            helper.setText(R.id.drug_info, item.getProductsStr());
            // The fee is the total prefixed with a yuan sign, for example a total of 12.5 shows as
            // "¥12.5".
            helper.setText(R.id.tv_fee, "¥" + item.getTotal());
            helper.setText(R.id.tv_time, item.getDate());
            // The layout's open button is relabelled here to serve as the details button.
            TextView openView = helper.getView(R.id.bt_open);
            openView.setText("查看详情");
            ViewUitls.setViewVisible(openView,true);
            // The layout's delete button is relabelled here to serve as the logistics button.
            TextView deleteView = helper.getView(R.id.bt_delete);
            deleteView.setText("查看物流");
            ViewUitls.setViewVisible(deleteView,true);
            // Only order statuses 20 and 30 keep the logistics button visible; for example, a
            // status of 10 hides it. The earlier call making it visible is always overridden by
            // this check.
            if(item.getOrderStatus()!=20&&item.getOrderStatus()!=30){
                ViewUitls.setViewVisible(deleteView,false);
            }else {
                ViewUitls.setViewVisible(deleteView,true);
            }

            // Applies the green styling to both buttons when not in TCM mode; in TCM mode the
            // layout's own styling stays.
            if (!Apphelper.isTCM()) {
                deleteView.setBackgroundResource(R.drawable.shape_29c587_stroke_5_radius);
                openView.setBackgroundResource(R.drawable.shape_29c587_5_radius);
                deleteView.setTextColor(ResUtils.getColor(R.color.color_29c587));
            }

            openView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap acts only when ClickUtils.isNormalClick returns true; other taps are
                    // dropped.
                    if (ClickUtils.isNormalClick()) {
                        if (mContext == null) {
                            return;
                        }
                        // Opens the prescription detail screen for this record's id, passing true
                        // as the third argument.
                        Intent intent = RecipDetailNewActivity.getIntent(mContext, item.getId(), true);
                        mContext.startActivity(intent);
                    }
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same click gate as the details button.
                    if (ClickUtils.isNormalClick()) {
                        if (mContext == null) {
                            return;
                        }
                        // Opens logistics by the order id rather than the record id, passing 2 as
                        // the second argument.
                        Intent intent = OrderLogisticsActivity.getIntent(mContext, item.getOrderId(),2);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

    }

}
