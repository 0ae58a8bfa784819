/*
 * A dialog fragment on BaseDialogFragment: the layout comes from mainLayout, initView wires both
 * buttons to this listener and, in the TCM build, restyles them red, and onClick routes by view
 * id.
 */
package com.dordator.xzard.workjava.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.account.info.DoctorAuthMainActivity;
import com.dordator.xzard.workflow.base.BaseDialogFragment;

/**
 * 未认证提醒弹窗
 * Tells a doctor who has not been certified that the feature needs certification. 去认证 opens the
 * certification page (DoctorAuthMainActivity), the same page the home screens open for
 * certification; 取消 only closes.
 */
public class AuthenticationTipDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The bundle is only attached as arguments; this class reads nothing from it.
     */
    public static AuthenticationTipDialog newInstance(Bundle bundle) {
        AuthenticationTipDialog dialog = new AuthenticationTipDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int mainLayout() {
        return R.layout.authentication_tip_dialog_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // If the layout is missing the method returns before any listener is set, so neither
        // button would respond.
        if (layoutView == null) {
            return;
        }
        TextView tvCancel = layoutView.findViewById(R.id.tv_cancle);
        TextView tvConfirm = layoutView.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // Only the TCM variant gets the red outline on 取消 and the solid red 确定.
        if (Apphelper.isTCM()) {
            tvCancel.setBackgroundResource(R.drawable.shape_1ac53a3b_c53a3b_5_radius);
            tvCancel.setTextColor(ContextCompat.getColor(mActivity, R.color.color_c53a3b));
            tvConfirm.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }
    }

    @Override
    protected double widthprecent() {
        // Fraction handed to the base class for the dialog's width.
        return 0.85;
    }

    public void show(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        // A null manager skips showing without error; the tag names the fragment inside the
        // manager.
        show(fragmentManager.beginTransaction(), "AuthenticationTipDialog");
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.tv_confirm) {
            // The certification page opens only while the dialog is attached to an activity, but
            // the dialog is dismissed either way.
            if (mActivity != null) {
                startActivity(new Intent(mActivity, DoctorAuthMainActivity.class));
            }
            dismiss();
        } else if (view.getId() == R.id.tv_cancle) {
            dismiss();
        }
    }
}
