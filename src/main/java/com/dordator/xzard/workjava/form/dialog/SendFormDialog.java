/*
 * Non-cancelable bottom sheet offering two send targets; each one is forwarded to a ButtonClick
 * callback and then the sheet is dismissed. ButtonClick must be set before any click works. With
 * it unset, onClick returns at once, even for the close icon, and since setCancelable(false)
 * blocks back presses and outside taps, the sheet then stays open.
 */
package com.dordator.xzard.workjava.form.dialog;

import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseBottomSheetDialogFragment;

public class SendFormDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    private ButtonClick buttonClick;

    public void setButtonClick(ButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) return;

        layoutView.findViewById(R.id.send_consumer_layout).setOnClickListener(this);

        layoutView.findViewById(R.id.send_weixin_layout).setOnClickListener(this);

        layoutView.findViewById(R.id.iv_cancle).setOnClickListener(this);

        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v == null || buttonClick == null) return;
        if (v.getId() == R.id.send_consumer_layout) {
            buttonClick.sendToConsumer();
            dismiss();
        } else if (v.getId() == R.id.send_weixin_layout) {
            buttonClick.sendToWeiXin();
            dismiss();
        } else if (v.getId() == R.id.iv_cancle) {
            dismiss();
        }
    }

    @Override
    protected int mainLayout() {
        return R.layout.send_form_dialog_layout;
    }

    public interface ButtonClick {
        void sendToConsumer();

        void sendToWeiXin();
    }
}
