package com.dordator.xzard.workjava.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;

/**
 * 购药信息提交成功弹窗
 * Shown after the purchase information is submitted. It has no buttons and cannot be cancelled:
 * the caller dismisses it after a short delay and closes its page.
 */
public class BuyDrugsDialog extends BaseDialogFragment {

    public static BuyDrugsDialog newInstance(Bundle bundle) {
        BuyDrugsDialog dialog = new BuyDrugsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int mainLayout() {
        return R.layout.buy_drugs_dialog_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        setCancelable(false);
    }

    public void show(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        show(fragmentManager.beginTransaction(), "BuyDrugsDialog");
    }
}
