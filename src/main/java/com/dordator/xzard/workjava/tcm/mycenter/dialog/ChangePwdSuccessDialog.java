/*
 * Shows a dialog confirming a password change, whose only button sends the user to the login page
 * and then closes the dialog. The base dialog class uses mainLayout() and calls initView(), which
 * binds the views and wires the button. When Apphelper.isTCM() is true, initView() also swaps in
 * the TCM image, title color and button background. widthprecent() supplies 0.7 to the base class,
 * and callers open the dialog through showDialog().
 */
package com.dordator.xzard.workjava.tcm.mycenter.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils;

public class ChangePwdSuccessDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button button;
    private ImageView imageView;
    private TextView titleTextView;

    @Override
    protected int mainLayout() {
        return R.layout.change_pwd_success_dialog;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without an inflated layout there is nothing to bind, so the fields stay null and no
        // click listener is set.
        if (layoutView == null) {
            return;
        }
        button = (Button) layoutView.findViewById(R.id.button);
        imageView = (ImageView) layoutView.findViewById(R.id.image_one);
        titleTextView = (TextView) layoutView.findViewById(R.id.title);
        button.setOnClickListener(this);
        // Back-press and outside taps cannot close the dialog, so the button is the only way out.
        setCancelable(false);
        if (Apphelper.isTCM()) {
            imageView.setImageResource(R.drawable.pwd_change_success);
            titleTextView.setTextColor(ResUtils.getColor(R.color.color_c3776d));
            button.setBackgroundResource(R.drawable.tcm_submit_button_bg);
        }
    }

    @Override
    protected double widthprecent() {
        return 0.7;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks once mActivity is gone, because the login jump needs it.
        if (null == v || mActivity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.button:
                // The login page opens before dismiss(), while mActivity is still available.
                JumpUtils.jumpLoginPage(mActivity);
                dismiss();
                break;
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        // A null manager is ignored silently, and the dialog is not shown.
        if (null == fragmentManager) {
            return;
        }
        show(fragmentManager, "ChangePwdSuccessDialog");
    }
}
