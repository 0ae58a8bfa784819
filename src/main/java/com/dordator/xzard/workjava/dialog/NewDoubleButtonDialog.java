/*
 * Shows a two-button dialog that the back key or an outside tap cannot cancel, with title, content
 * and both button labels passed as fragment arguments by getInstance. initView binds the views,
 * wires both buttons to onClick, applies the alternate colours when Apphelper.isTCM() is true and
 * turns off cancelling. initData then writes the arguments into those views, so it depends on
 * initView having run first. onClick forwards cancel or confirm to the listener given through
 * setDialogResultListener and dismisses.
 */
package com.dordator.xzard.workjava.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;

public class NewDoubleButtonDialog extends BaseDialogFragment implements View.OnClickListener {
    private DialogResultListener dialogResultListener;
    private TextView tvContent;
    private TextView tvTitle;
    private TextView tvCancle;
    private TextView tvConfirm;
    private static final String CONTENT = "content";
    private static final String CANCEL_TEXT = "cancelText";
    private static final String CONFIRM_TEXT = "confirmText";
    private static final String TITLE_TEXT = "titleText";


    /**
     * Any of the four values may be null or empty; initData then leaves the layout's own text on
     * that view.
     */
    public static NewDoubleButtonDialog getInstance(String title, String content, String cancelText, String confirmText) {
        NewDoubleButtonDialog dialog = new NewDoubleButtonDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_TEXT, title);
        bundle.putString(CONTENT, content);
        bundle.putString(CANCEL_TEXT, cancelText);
        bundle.putString(CONFIRM_TEXT, confirmText);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Kept only in this field, not in the arguments; while it is unset, either button just
     * dismisses.
     */
    public void setDialogResultListener(DialogResultListener dialogResultListener) {
        this.dialogResultListener = dialogResultListener;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) {
            return;
        }
        tvContent = layoutView.findViewById(R.id.tv_dialog_content);
        tvCancle = layoutView.findViewById(R.id.tv_cancle);
        tvConfirm = layoutView.findViewById(R.id.tv_confirm);
        tvTitle = layoutView.findViewById(R.id.tv_dialog_title);

        tvCancle.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        if (Apphelper.isTCM()) {
            tvContent.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            tvCancle.setBackgroundResource(R.drawable.shape_1ac53a3b_c53a3b_5_radius);
            tvCancle.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            tvConfirm.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }
        // With cancelling off, the back key and outside taps do nothing, so the two buttons are
        // the way to close the dialog.
        setCancelable(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses the views found in initView, so it must run after that method. Without arguments
        // nothing is set and the layout's default texts remain.
        if (getArguments() != null) {
            String content = getArguments().getString(CONTENT);
            String cancelText = getArguments().getString(CANCEL_TEXT);
            String confirmText = getArguments().getString(CONFIRM_TEXT);
            String title = getArguments().getString(TITLE_TEXT);
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                tvCancle.setText(cancelText);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                tvConfirm.setText(confirmText);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener (a dialog recreated after rotation), a tap only closes the dialog,
        // which is not cancelable otherwise.
        if (view == null) {
            return;
        }
        if (dialogResultListener == null) {
            dismiss();
            return;
        }
        // With a listener set, a click from any other view matches neither id and leaves the
        // dialog open.
        if (view.getId() == R.id.tv_cancle) {
            dialogResultListener.cancle();
            dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            dialogResultListener.confirm();
            dismiss();
        }
    }

    @Override
    protected int mainLayout() {
        return R.layout.new_double_button_dialog_layout;
    }

    /**
     * Overrides the base class's widthprecent value with 0.85 for this dialog.
     */
    @Override
    protected double widthprecent() {
        return 0.85;
    }
}
