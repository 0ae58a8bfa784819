/*
 * Shows a read-only cost breakdown from a DrugPriceBean passed as a parcelable: drug, accessory,
 * processing, zhenJin, doctor service fee and total lines. Nothing is summed here; every amount is
 * read from the bean, passed through MathUtils.getIntegerStr and prefixed with ¥. initView finds
 * the views and initData fills them, so the views must be found before initData runs.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugPriceBean;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workjava.utils.MathUtils;

/**
 * 费用明细
 **/
public class DrugPriceDetailDialog extends BaseBottomSheetDialogFragment {

    private static final String TAG = "DrugPriceDetailDialog";
    private TextView tvDrugTitle, tvAccessTitle, tvProcessTitle;
    private TextView tvDrugPrice, tvAccessPrice, tvProcessPrice, tvZhenJinPrice, tvDoctorFeePrice, tvTotalPrice;
    private DrugPriceBean drugPriceBean;

    public static DrugPriceDetailDialog getInstance (DrugPriceBean drugPriceBean) {

        DrugPriceDetailDialog dialog = new DrugPriceDetailDialog();
        Bundle bundle = new Bundle();

        bundle.putParcelable("data", drugPriceBean);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    protected int mainLayout() {

        return R.layout.drug_price_detail_layout;
    }

    @Override
    protected void initView() {

        super.initView();

        if (layoutView == null)
            return;

        tvDrugTitle = layoutView.findViewById(R.id.drug_price_title);
        tvDrugPrice = layoutView.findViewById(R.id.drug_price);

        tvAccessTitle = layoutView.findViewById(R.id.access_title);
        tvAccessPrice = layoutView.findViewById(R.id.access_price);

        tvProcessTitle = layoutView.findViewById(R.id.process_title);
        tvProcessPrice = layoutView.findViewById(R.id.process_price);

        tvZhenJinPrice = layoutView.findViewById(R.id.zhenjin_price);
        tvDoctorFeePrice = layoutView.findViewById(R.id.doctor_fee_price);

        tvTotalPrice = layoutView.findViewById(R.id.tv_total_price);

        TextView tvDialogTitle = layoutView.findViewById(R.id.tv_dialog_title);
        // The sheet title is fixed text set in code.
        tvDialogTitle.setText("费用总计");
        
        setCancelable(false);

        // The only click handler on the sheet; with setCancelable(false) this view's click is the
        // only way to close it.
        layoutView.findViewById(2131297182).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    @Override
    protected void initData() {

        super.initData();

        if (getArguments() == null)
            return;

        drugPriceBean = getArguments().getParcelable("data");

        // With no bean, every view keeps its layout text.
        if (drugPriceBean == null)
            return;

        // Every value is read and logged at info level before the views are set.
        int drugTotalNum = drugPriceBean.getDrugTotalNum();
        double singlePrice = drugPriceBean.getSingDrugPrice();
        double drugTotalPrice = drugPriceBean.getDrugTotalPrice();
        double accessPrice = drugPriceBean.getAccessTotalPrice();
        double processPrice = drugPriceBean.getProcessTotalPrice();
        int zhenJinPrice = drugPriceBean.getZhenJinPrice();
        int doctorServiceFee = drugPriceBean.getDoctorService();
        double totalPrice = drugPriceBean.getTotalPrice();
        boolean isAccessDiscut = drugPriceBean.isAccessDiscut();
        boolean isProcessDiscut = drugPriceBean.isProcessDiscut();

        Log.i(TAG, "drugTotalNum:: " + drugTotalNum);
        Log.i(TAG, "singlePrice:: " + singlePrice);
        Log.i(TAG, "drugTotalPrice:: " + drugTotalPrice);
        Log.i(TAG, "accessPrice:: " + accessPrice);
        Log.i(TAG, "processPrice:: " + processPrice);
        Log.i(TAG, "zhenJinPrice:: " + zhenJinPrice);
        Log.i(TAG, "doctorServiceFee:: " + doctorServiceFee);
        Log.i(TAG, "isAccessDiscut:: " + isAccessDiscut);
        Log.i(TAG, "isProcessDiscut:: " + isProcessDiscut);

        // For the "paste" regenTypeValue the drug line gets a plain title; otherwise it shows the
        // single-dose price and dose count, e.g. singlePrice 12.0 and 7 doses give "单剂¥" +
        // getIntegerStr("12.0") + "，共7剂,小计".
        if ("paste".equals(drugPriceBean.getRegenTypeValue())) {

            tvDrugTitle.setText("药费");
        } else {

            tvDrugTitle.setText("单剂" + "¥" + MathUtils.getIntegerStr(String.valueOf(singlePrice)) + "，共" + drugTotalNum + "剂,小计");
        }

        tvDrugPrice.setText("¥" + MathUtils.getIntegerStr(String.valueOf(drugTotalPrice)));

        String accessPriceStr = MathUtils.getIntegerStr(String.valueOf(accessPrice));

        // With the discount flag, the title shows the full accessory fee followed by an equal
        // deduction and the amount column shows ¥0; e.g. accessPrice 8.0 puts the formatted 8.0
        // twice in the title. The total line is read from the bean, not adjusted here.
        if (isAccessDiscut) {

            tvAccessTitle.setText("辅料费" + "¥" + accessPriceStr + "，优惠-¥" + accessPriceStr + "，小计");
            tvAccessPrice.setText("¥0");
        } else {

            tvAccessTitle.setText("辅料费");
            tvAccessPrice.setText("¥" + accessPriceStr);
        }

        String processPriceStr = MathUtils.getIntegerStr(String.valueOf(processPrice));
        // Same discount display as the accessory line, for the processing fee.
        if (isProcessDiscut) {

            tvProcessTitle.setText("加工费" + "¥" + processPriceStr + "，优惠-¥" + processPriceStr + "，小计");
            tvProcessPrice.setText("¥0");
        } else {

            tvProcessTitle.setText("加工费");
            tvProcessPrice.setText("¥" + processPriceStr);
        }

        // The int amounts are turned into strings before formatting, e.g. 30 is passed as "30".
        tvZhenJinPrice.setText("¥" + MathUtils.getIntegerStr(String.valueOf(zhenJinPrice)));
        tvDoctorFeePrice.setText("¥" + MathUtils.getIntegerStr(String.valueOf(doctorServiceFee)));
        tvTotalPrice.setText("¥" + MathUtils.getIntegerStr(String.valueOf(totalPrice)));
    }
}
