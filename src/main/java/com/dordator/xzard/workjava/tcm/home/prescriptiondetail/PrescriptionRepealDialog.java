/*
 * Dialog with three options: revoke, revoke and open a new prescription, or cancel. getInstance
 * creates it and the caller sets a RepealListener. initView binds the three text views to onClick,
 * which calls the matching callback and dismisses the dialog.
 */
package com.dordator.xzard.workjava.tcm.home.prescriptiondetail;

import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;

/**
 * 处方撤销的弹框，选项分为几种情况
 */
public class PrescriptionRepealDialog extends BaseDialogFragment
        implements View.OnClickListener {

    private RepealListener repealListener;

    public static PrescriptionRepealDialog getInstance() {
        return new PrescriptionRepealDialog();
    }

    public RepealListener getRepealListener() {
        return repealListener;
    }

    public void setRepealListener(RepealListener repealListener) {
        this.repealListener = repealListener;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without layoutView none of the three options is wired and clicks have no effect.
        if (layoutView == null) {
            return;
        }
        layoutView.findViewById(R.id.tv_repeal).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_open_rp).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    @Override
    protected int mainLayout() {
        return R.layout.prescription_repeal_dialog_layout;
    }

    @Override
    protected double widthprecent() {
        return 0.8;
    }

    @Override
    public void onClick(View v) {
        // The listener check runs first, so with no RepealListener even the cancel option leaves
        // the dialog open; with a listener, cancel dismisses without calling back.
        if ((v == null) || (repealListener == null)) {
            return;
        }
        if (v.getId() == R.id.tv_repeal) {
            repealListener.setRepeal();
            dismiss();
        } else if (v.getId() == R.id.tv_open_rp) {
            repealListener.setRepealAndOpen();
            dismiss();
        } else if (v.getId() == R.id.tv_cancle){
            dismiss();
        }
    }

    /**
     * 撤销监听，只有点击撤销相关选项才会回调
     */
    public interface RepealListener {
        /**
         * 处方撤销
         */
        void setRepeal();

        /**
         * 处方撤销并开启新的处方
         */
        void setRepealAndOpen();
    }
}
