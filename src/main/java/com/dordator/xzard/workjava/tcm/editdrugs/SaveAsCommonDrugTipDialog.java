/*
 * Non-cancelable dialog that asks for a name and a remark for saving as a common formula. Confirm
 * requires a non-blank name, trims both fields, hides the soft keyboard, passes the values to
 * DialogResultListener and dismisses. Cancel hides the keyboard and dismisses without calling the
 * listener.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.utils.ViewUitls;

public class SaveAsCommonDrugTipDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * The name field is also the view used to hide the soft keyboard in both branches.
     */
    private EditText etNameView;
    private EditText etRemarkView;
    private DialogResultListener dialogResultListener;

    public void setDialogResultListener(DialogResultListener dialogResultListener) {
        this.dialogResultListener = dialogResultListener;
    }

    @Override
    protected int mainLayout() {
        return R.layout.save_common_drug_tip_dialog_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView==null)
            return;
        etNameView = layoutView.findViewById(R.id.et_name);
        etRemarkView = layoutView.findViewById(R.id.et_remark);
        layoutView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    protected double widthprecent() {
        // Width fraction of 0.8 handed to the base dialog.
        return 0.8;
    }

    @Override
    public void onClick(View v) {
        if (v==null)
            return;
        if (v.getId()==R.id.tv_cancle){
            ViewUitls.HideSoftKeyboard(getActivity(),etNameView);
            dismiss();
        }else if (v.getId()==R.id.tv_confirm){
            // Names that are blank or whitespace only show a toast, and the dialog stays open.
            if (TextUtils.isEmpty(etNameView.getText().toString().trim())){
                ToastUtils.showCustomToast("请输入常用方名称",true);
                return;
            }
            // Without a listener, confirm does nothing and the dialog stays open.
            if (dialogResultListener==null)
                return;
            ViewUitls.HideSoftKeyboard(getActivity(),etNameView);
            String name=etNameView.getText().toString().trim();
            String remark=etRemarkView.getText().toString().trim();
            // The remark may be empty; only the name is required.
            dialogResultListener.sendResult(name,remark);
            dismiss();
        }
    }

    /**
     * Gets the trimmed name and remark before the dialog dismisses.
     */
    public interface DialogResultListener{
        void sendResult(String name,String remark);
    }
}
