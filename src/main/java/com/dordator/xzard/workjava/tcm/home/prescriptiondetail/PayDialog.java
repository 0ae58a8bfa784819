/*
 * Dialog offering two payment choices. initView wires both option layouts to onClick, which
 * forwards the choice to the PayListener given through setPayListener and then closes the dialog.
 */
package com.dordator.xzard.workjava.tcm.home.prescriptiondetail;

import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;

/**
 * 定制的处方详情的支付页面，分为微信支付和支付宝支付
 */
public class PayDialog extends BaseDialogFragment
        implements View.OnClickListener {

    private PayListener payListener;

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without layoutView neither option is wired, so the dialog cannot report a choice.
        if (layoutView == null) {
            return;
        }
        layoutView.findViewById(R.id.weixin_pay_layout).setOnClickListener(this);
        layoutView.findViewById(R.id.zfb_pay_layout).setOnClickListener(this);
    }

    @Override
    protected int mainLayout() {
        return R.layout.pay_dialog_layout;
    }

    @Override
    protected double widthprecent() {
        return 0.8;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click does nothing, not even dismiss; with one, dismiss runs after
        // whichever callback matched.
        if ((v == null) || (payListener == null)) {
            return;
        }
        if (v.getId() == R.id.weixin_pay_layout) {
            payListener.payWeiXin();
        } else if (v.getId() == R.id.zfb_pay_layout) {
            payListener.payZfb();
        }
        dismiss();
    }

    /**
     * 支付监听，只有点击某一个支付方式才会回调
     */
    public interface PayListener {
        /**
         * 微信支付
         */
        void payWeiXin();

        /**
         * 支付宝支付
         */
        void payZfb();
    }
}
