/*
 * Asks the user, in a two-button dialog that cannot be cancelled, to set a handwritten
 * prescribing-physician signature. initView() fills the shared two-button layout's title, content
 * and confirm label in code, so the layout can stay generic. Confirm opens SignActivity and closes
 * the dialog, while cancel only closes it. When Apphelper.isTCM() is true, the content text, both
 * buttons' backgrounds and the cancel text color are restyled.
 */
package com.dordator.xzard.workjava.tcm.mycenter.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.tcm.mycenter.SignActivity;
import com.dordator.xzard.workjava.utils.ResUtils;

public class SignTipDialog extends BaseDialogFragment {

    private TextView titleView;
    private TextView contentView;

    @Override
    protected int mainLayout() {
        // A generic two-button layout; every text that matters here is set in initView().
        return R.layout.new_double_button_dialog_layout;
    }

    @Override
    protected double widthprecent() {
        return 0.85;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without an inflated layout no view is bound and no button gets a listener.
        if (layoutView == null) {
            return;
        }
        titleView = (TextView) layoutView.findViewById(R.id.tv_dialog_title);
        titleView.setText("-签名-");

        contentView = (TextView) layoutView.findViewById(R.id.tv_dialog_content);
        contentView.setText("请设置处方医师手写签名");

        TextView confirmView = (TextView) layoutView.findViewById(R.id.tv_confirm);
        confirmView.setText("设置签名");
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Starts SignActivity from the fragment's context before dismissing, so the launch
               // does not depend on the dialog staying open.
               Intent intent = new Intent(getContext(), SignActivity.class);
               startActivity(intent);
               dismiss();
            }
        });

        TextView cancelView = (TextView) layoutView.findViewById(R.id.tv_cancle);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Back-press and outside taps are blocked, so the user must pick one of the two buttons.
        setCancelable(false);
        if (Apphelper.isTCM()) {
            contentView.setTextColor(ResUtils.getColor(R.color.color_333333));
            cancelView.setBackgroundResource(R.drawable.shape_e9e9e9_5_radius);
            cancelView.setTextColor(ResUtils.getColor(R.color.color_666666));
            confirmView.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }
    }
}
