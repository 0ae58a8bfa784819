/*
 * A RecipeTipDialog that uses a different layout but keeps the inherited button wiring and
 * listener; newInstance attaches an empty arguments Bundle.
 */
package com.dordator.xzard.workflow.home.service.medicine.dialog;

import android.os.Bundle;

import com.dordator.xzard.R;

/**
 * 处方被覆盖弹窗
 */
public class RpCoverdTipDialog extends RecipeTipDialog {

    public static RpCoverdTipDialog newInstance(){
        Bundle bundle = new Bundle();
        RpCoverdTipDialog recipeTipDialog = new RpCoverdTipDialog();
        recipeTipDialog.setArguments(bundle);
        return recipeTipDialog;
    }

    /**
     * This layout must also provide button_confirm and button_cancle.
     */
    @Override
    protected int mainLayout() {
        return R.layout.rp_coverd_tip_dialog_layout;
    }

}
