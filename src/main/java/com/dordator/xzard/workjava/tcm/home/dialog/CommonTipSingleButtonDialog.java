/*
 * Shows a non-cancelable message dialog with one confirm button. The message and the button text
 * travel in fragment arguments, and an optional "longText" flag makes mainLayout choose between
 * two layouts. initData replaces only the non-empty texts. A tap on confirm notifies an optional
 * SingleClickListener and then always closes the dialog.
 */
package com.dordator.xzard.workjava.tcm.home.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;

public class CommonTipSingleButtonDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView contentView;
    private TextView confirmView;
    private SingleClickListener singleClickListener;
    private static final String CONTENT = "content";
    private static final String CONFIRM_STR = "confirmStr";

    /**
     * This factory never sets "longText", so mainLayout reads false and picks the short layout.
     */
    public static CommonTipSingleButtonDialog getInstance(String content , String confirmStr){
         CommonTipSingleButtonDialog dialog = new CommonTipSingleButtonDialog();
         Bundle bundle = new Bundle();
         bundle.putString(CONTENT,content);
         bundle.putString(CONFIRM_STR,confirmStr);
         dialog.setArguments(bundle);
         return dialog;
    }

    public static CommonTipSingleButtonDialog getInstance(String content,boolean longText,String confirmStr){

        CommonTipSingleButtonDialog commonTipSingleButtonDialog = new CommonTipSingleButtonDialog();
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT,content);
        bundle.putString(CONFIRM_STR,confirmStr);
        // Stored under a literal key rather than a constant, so mainLayout must read the same
        // literal.
        bundle.putBoolean("longText",longText);
        commonTipSingleButtonDialog.setArguments(bundle);
        return commonTipSingleButtonDialog;
    }

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    @Override
    protected double widthprecent() {
        return 0.8;
    }

    @Override
    protected int mainLayout() {

        // Falls back to the short layout when there are no arguments.
        boolean isLongText = false;
        if(getArguments() != null){
            isLongText = getArguments().getBoolean("longText");
        }

        return isLongText ?R.layout.common_tip_long_single_layout:R.layout.comon_tip_single_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        if(layoutView == null){
            return;
        }

        contentView = layoutView.findViewById(R.id.tv_content);
        confirmView = layoutView.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        // Only the confirm button can close the dialog.
        setCancelable(false);
    }

    @Override
    protected void initData() {
        super.initData();

        if(getArguments() == null){
            return;
        }

        String content = getArguments().getString(CONTENT);
        String confirmStr = getArguments().getString(CONFIRM_STR);

        // Empty values keep the layout's default text.
        if(!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }

        if(!TextUtils.isEmpty(confirmStr)){
            confirmView.setText(confirmStr);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }

        if(v.getId() == R.id.tv_confirm){
            if(singleClickListener != null){
                // The listener always receives an empty string; no data comes back through it.
                singleClickListener.singleClick("");
            }
            dismiss();
        }
    }
}
