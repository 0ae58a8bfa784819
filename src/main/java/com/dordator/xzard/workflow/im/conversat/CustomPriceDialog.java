/*
 * Dialog that asks for a price and hands it to the CallBackPriceListener on submit. Submit trims
 * the text and parses it as a float, accepting 0 to 1000 inclusive before calling setPrice and
 * dismissing; cancel just dismisses.
 */
package com.dordator.xzard.workflow.im.conversat;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.utils.ResUtils;

public class CustomPriceDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText editText;

    /**
     * Must be set before submit is tapped; with no listener, submit does nothing, not even
     * validation.
     */
    public void setSingleClickListener(CallBackPriceListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    private CallBackPriceListener     singleClickListener;

    public interface CallBackPriceListener {
        void setPrice(float price);
    }

    @Override
    protected void initView() {
        super.initView();
        // Returns before any lookups when the base class has no layout view, leaving editText
        // null.
        if (layoutView == null) return;
        editText = layoutView.findViewById(R.id.et_remark);
        TextView tv1 = layoutView.findViewById(R.id.tv_submit);
        tv1.setOnClickListener(this);
        TextView tv2 = layoutView.findViewById(R.id.tv_cancle);
        tv2.setOnClickListener(this);
        // When Apphelper.isTCM() is true, both buttons get other backgrounds and the cancel text
        // gets a matching colour.
        if (Apphelper.isTCM()){
            tv1.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
            tv2.setBackgroundResource(R.drawable.shape_c53a3b_ffffff_5_radius);
            tv2.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        if (v.getId() == R.id.tv_submit) {
            if (singleClickListener == null) return;
            String price = editText.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                ToastUtils.show("请输入价格");
                return;
            }
            try {
                // Examples: "1000" passes, since only values above 1000 get the limit toast;
                // "1000.5" gets that toast; "-3" fails both tests, so nothing happens and the
                // dialog stays open; "abc" throws NumberFormatException, caught below with no
                // message shown.
                Float priceF = Float.parseFloat(price);
                if (priceF > 1000) {
                    ToastUtils.show("咨询费不能高于1000");
                } else if (priceF >= 0) {
                    singleClickListener.setPrice(priceF);
                    dismiss();
                }
            } catch (Exception e) {

            }

        } else if (v.getId() == R.id.tv_cancle) {
            dismiss();
        }
    }

    @Override
    protected int mainLayout() {
        return R.layout.custom_price_dialog_layout;
    }

    @Override
    protected double widthprecent() {
        return 0.8;
    }
}
