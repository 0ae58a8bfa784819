/*
 * Shows a bottom sheet with three choices and a cancel view, and forwards each choice to a
 * DialogListener. The caller creates it with getInstance, sets the listener with setDialogListener
 * and then shows it. initView wires all four views to onClick, which calls the matching listener
 * method and then closes the sheet.
 */
package com.dordator.xzard.workjava.form.dialog;

import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;

public class FormQuestionDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private DialogListener dialogListener;

    public static FormQuestionDialog getInstance() {
        return new FormQuestionDialog();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) return;

        layoutView.findViewById(R.id.item_one).setOnClickListener(this);

        layoutView.findViewById(R.id.item_two).setOnClickListener(this);

        layoutView.findViewById(R.id.item_three).setOnClickListener(this);

        layoutView.findViewById(R.id.tv_cancle).setOnClickListener(this);

        // Back presses and outside taps no longer close the sheet, so the three items and the
        // cancel view are the only ways out.
        setCancelable(false);
    }


    @Override
    public void onClick(View v) {
        // With no listener set (a sheet recreated after rotation), every click only closes the
        // sheet, which is not cancelable otherwise.
        if (v == null) return;
        if (dialogListener == null) {
            dismiss();
            return;
        }
        // Each item first calls its listener method and then dismisses; the cancel view only
        // dismisses.
        if (v.getId() == R.id.item_one) {
            dialogListener.clickItemOne();
            dismiss();
        } else if (v.getId() == R.id.item_two) {
            dialogListener.clickItemTwo();
            dismiss();
        } else if (v.getId() == R.id.item_three) {
            dialogListener.clickItemThree();
            dismiss();
        } else if (v.getId() == R.id.tv_cancle) {
            dismiss();
        }
    }

    @Override
    protected int mainLayout() {
        return R.layout.form_question_dialog_layout;
    }

    public interface DialogListener {
        void clickItemOne();

        void clickItemTwo();

        void clickItemThree();
    }
}
