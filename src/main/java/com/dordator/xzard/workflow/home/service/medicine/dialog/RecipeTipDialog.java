/*
 * A confirm/cancel tip dialog whose layout comes from mainLayout, which subclasses override to
 * swap in a different layout with the same button ids. initView looks up both buttons and the
 * content text and routes button clicks to onClick, which reports the choice to a
 * DialogResultListener. setIsRpPage has to be called before initView runs, because only initView
 * reads the flag. show(FragmentManager) opens a transaction and shows the dialog under a fixed
 * tag.
 */
package com.dordator.xzard.workflow.home.service.medicine.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;

/**
 * 处方弹窗基类
 */

public class RecipeTipDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView cancleButton;

    private TextView confirmButton;

    private TextView contentText;

    private DialogResultListener resultListener;

    private boolean isRpPage = false;

    public static RecipeTipDialog newInstance(Bundle bundle){
        RecipeTipDialog recipeTipDialog = new RecipeTipDialog();
        recipeTipDialog.setArguments(bundle);
        return recipeTipDialog;
    }

    public void setResultListener(DialogResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected void initView() {
        super.initView();

        // With no inflated layout, no views are looked up and no click handlers are attached.
        if (layoutView == null){
            return;
        }

        confirmButton = layoutView.findViewById(R.id.button_confirm);
        cancleButton = layoutView.findViewById(R.id.button_cancle);
        contentText =  layoutView.findViewById(R.id.dialog_content);

        // The layout's own text stays unless isRpPage was already true when the view was built.
        if (contentText != null && isRpPage){
            contentText.setText(ResUtils.getString(R.string.rp_tip_content));
        }

        // Both buttons are used without null checks, so every layout returned by mainLayout must
        // contain button_confirm and button_cancle.
        cancleButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);


        // In the TCM variant only the confirm button's background changes; its text and behaviour
        // stay the same.
        if (Apphelper.isTCM()){
            confirmButton.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }
    }

    public void setIsRpPage(boolean isRpPage) {
        this.isRpPage = isRpPage;
    }

    public void show(FragmentManager fragmentManager){

        if (fragmentManager == null){
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        show(fragmentTransaction, "OrderLiveInfoDialog");
    }

    @Override
    public void onClick(View v) {

        if (v == null){
            return;
        }

        switch (v.getId()){
            // Confirm only notifies the listener and leaves the dialog open, so the listener must
            // dismiss it if needed; cancel notifies and then dismisses.
            case R.id.button_confirm:
                if (resultListener != null){
                    resultListener.confirm();
                }
                break;
            case R.id.button_cancle:
                if (resultListener != null){
                    resultListener.cancle();
                }
                dismiss();
                break;
        }

    }

    /**
     * Subclasses override this to change the layout while keeping the button wiring from initView.
     */
    @Override
    protected int mainLayout() {
        return R.layout.recipe_tip_dialog_layout;
    }

}
