/*
 * Shows a fixed tip layout whose close image dismisses it; create it with getInstance and show it
 * with showDialog, which ignores a null FragmentManager.
 */
package com.dordator.xzard.workjava.zhibo.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;

/**
 * 直播预热
 */

public class LivePreHeatTipDialog extends BaseDialogFragment {
    private ImageView closeImage;
    public static LivePreHeatTipDialog getInstance() {
        return new LivePreHeatTipDialog();
    }

    @Override
    protected int mainLayout() {
        return R.layout.college_live_order_tip_dialog_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) {
            return;
        }
        // No arguments are read; the close icon is the only control given a click handler.
        closeImage = layoutView.findViewById(R.id.close_iv);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showDialog(FragmentManager manager){
        if(manager == null) return;
        show(manager,"livePreHeadDialog");
    }
}
