/*
 * Bottom sheet for starting a new prescription by dosage form. Each of the five options opens
 * TCMOnLineOpenRpActivity with that form's key and the stored type and cousumerId. It then
 * notifies the listener and closes. getInstance puts type and cousumerId into the arguments, and
 * initData reads them back; without arguments both stay null and are passed on as null. The keys
 * used here are the same five that DrugSelectFactoryDialog switches on.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog;

import android.os.Bundle;
import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.onlineprescription.TCMOnLineOpenRpActivity;

public class DrugTypeDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private SingleClickListener singleClickListener;
    /**
     * Not interpreted here; it is passed through unchanged into the activity intent.
     */
    private String type;
    private String cousumerId;

    public DrugTypeDialog() {
    }

    /**
     * Every later launch is built from these two values.
     */
    public static DrugTypeDialog getInstance(String type, String cousumerId) {
        DrugTypeDialog addNewDrugDialog = new DrugTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("cousumerId", cousumerId);
        addNewDrugDialog.setArguments(bundle);

        return addNewDrugDialog;
    }


    public SingleClickListener getSingleClickListener() {
        return singleClickListener;
    }

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) {
            return;
        }
        // The decoction_piece view maps to the key "decoction"; the other views map to keys
        // matching their names.
        layoutView.findViewById(R.id.view_decoction_piece).setOnClickListener(this);
        layoutView.findViewById(R.id.view_granule).setOnClickListener(this);
        layoutView.findViewById(R.id.view_paste).setOnClickListener(this);
        layoutView.findViewById(R.id.view_pill).setOnClickListener(this);
        layoutView.findViewById(R.id.view_powder).setOnClickListener(this);
    }

    @Override
    protected int mainLayout() {
        return R.layout.drug_type_dialog_layout;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() == null) {
            return;
        }
        // onClick needs these fields, so taps only carry the real values once initData has run.
        type = getArguments().getString("type");
        cousumerId = getArguments().getString("cousumerId");
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.view_decoction_piece://小饮片、中药
                // The activity is started before the callback and dismiss. singleClick(null)
                // carries no choice; the listener only learns that a form was chosen and the
                // screen opened.
                startActivity(TCMOnLineOpenRpActivity.getIntent(getContext(), cousumerId, type, null, null, "decoction"));
                if (singleClickListener != null) {
                    //选中回调
                    singleClickListener.singleClick(null);
                }
                dismiss();
                break;
            case R.id.view_granule://颗粒剂
                startActivity(TCMOnLineOpenRpActivity.getIntent(getContext(), cousumerId, type, null, null, "granule"));
                if (singleClickListener != null) {
                    //选中回调
                    singleClickListener.singleClick(null);
                }
                dismiss();
                break;
            case R.id.view_paste://浓缩膏方
                startActivity(TCMOnLineOpenRpActivity.getIntent(getContext(), cousumerId, type, null, null, "paste"));
                if (singleClickListener != null) {
                    //选中回调
                    singleClickListener.singleClick(null);
                }
                dismiss();
                break;
            case R.id.view_pill://浓缩丸、水蜜丸等
                startActivity(TCMOnLineOpenRpActivity.getIntent(getContext(), cousumerId, type, null, null, "pill"));
                if (singleClickListener != null) {
                    //选中回调
                    singleClickListener.singleClick(null);
                }
                dismiss();
                break;
            case R.id.view_powder://散剂
                startActivity(TCMOnLineOpenRpActivity.getIntent(getContext(), cousumerId, type, null, null, "powder"));
                if (singleClickListener != null) {
                    //选中回调
                    singleClickListener.singleClick(null);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
