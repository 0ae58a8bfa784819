/*
 * Two-button dialog that forwards confirm and cancel taps to SaveDialogListener. It never
 * dismisses itself, so the listener decides whether to close it.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.view.View;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;

public class SaveTipDialog extends BaseDialogFragment implements View.OnClickListener  {

    private SaveDialogListener listener;

    public void setListener(SaveDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected int mainLayout() {
        return R.layout.save_tip_dialog_layout;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, both buttons do nothing.
        if (v==null||listener==null)
            return;
        if (v.getId()==R.id.tv_confirm){
            listener.confrim();
        }else if (v.getId()==R.id.tv_cancle){
            listener.cancle();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView==null)
            return;
        layoutView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    /**
     * Callback names keep their spelling; implementers must override confrim and cancle exactly.
     */
    public interface SaveDialogListener{
        void confrim();
        void cancle();
    }
}
