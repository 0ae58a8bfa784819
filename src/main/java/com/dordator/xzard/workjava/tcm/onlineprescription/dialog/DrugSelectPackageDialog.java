/*
 * Bottom sheet for choosing how the medicine is packed: bag, bottle or slice. getInstance stores
 * the current choice under "name", and initView reads it to show the check icon on that option
 * alone. A tap on any option reports its Chinese label through SingleClickListener and closes the
 * sheet. The labels compared in initView are the same ones reported in onClick, so a value
 * returned earlier marks the matching option the next time the sheet opens.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;

/**
 * 药品包装方式
 **/

public class DrugSelectPackageDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Only used in initView to decide which check icon is visible.
     */
    private String currentPackageName;
    private ImageView ivBottle;
    private ImageView ivBag;
    private ImageView ivSection;

    private SingleClickListener singleClickListener;

    public DrugSelectPackageDialog() {
    }

    public static DrugSelectPackageDialog getInstance(String name) {
        DrugSelectPackageDialog selectPackageDialog = new DrugSelectPackageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        selectPackageDialog.setArguments(bundle);

        return selectPackageDialog;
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
        TextView tvTitle = ((TextView) layoutView.findViewById(R.id.tv_dialog_title));
        tvTitle.setText("选择包装方式");
        layoutView.findViewById(R.id.bottle_layout).setOnClickListener(this);
        layoutView.findViewById(R.id.bag_layout).setOnClickListener(this);
        layoutView.findViewById(R.id.section_layout).setOnClickListener(this);
        layoutView.findViewById(R.id.close_layout).setOnClickListener(this);
        ivBottle = layoutView.findViewById(R.id.iv_bottle_icon);
        ivBag = layoutView.findViewById(R.id.iv_bag_icon);
        ivSection = layoutView.findViewById(R.id.iv_section_icon);
        // Without arguments the icons keep their layout defaults, and setCancelable(false) below
        // is skipped, so the sheet stays cancelable.
        if (getArguments() == null) {
            return;
        }
        currentPackageName = getArguments().getString("name");

        // A name matching none of the three labels leaves every icon as the layout defines it.
        if ("袋装".equals(currentPackageName)) {
            ivBag.setVisibility(View.VISIBLE);
            ivBottle.setVisibility(View.INVISIBLE);
            ivSection.setVisibility(View.INVISIBLE);
        } else if ("瓶装".equals(currentPackageName)) {
            ivBag.setVisibility(View.INVISIBLE);
            ivBottle.setVisibility(View.VISIBLE);
            ivSection.setVisibility(View.INVISIBLE);
        } else if ("切片".equals(currentPackageName)) {
            ivBag.setVisibility(View.INVISIBLE);
            ivBottle.setVisibility(View.INVISIBLE);
            ivSection.setVisibility(View.VISIBLE);
        }
        // Back presses and taps outside do not close the sheet, so the close button or a choice is
        // the only way to leave.
        setCancelable(false);
    }

    @Override
    protected int mainLayout() {
        return R.layout.drug_select_package_dialog_layout;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap still closes the sheet, but no selection is reported.
        if (v == null) {
            return;
        }
        switch (v.getId()) {//关闭弹框
            case R.id.close_layout:
                dismiss();
                break;
            // Each option reports the same label that initView compares against, so the choice
            // round-trips.
            case R.id.bottle_layout:
                if (singleClickListener != null) {
                    singleClickListener.singleClick("瓶装");
                }
                dismiss();
                break;
            case R.id.bag_layout:
                if (singleClickListener != null) {
                    singleClickListener.singleClick("袋装");
                }
                dismiss();
                break;
            case R.id.section_layout:
                if (singleClickListener != null) {
                    singleClickListener.singleClick("切片");
                }
                dismiss();
                break;
        }

    }
}
