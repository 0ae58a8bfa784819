/*
 * Collects a free-text decoction method and reports it through SingleClickListener. On confirm, if
 * the checkbox is ticked, the text is first posted to the server as a saved method, and it is
 * reported and the dialog dismissed only after that request succeeds. If the box is not ticked,
 * the text is reported and the dialog dismissed at once. The dismiss override hides the soft
 * keyboard on every close path, using the editText bound in initView.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DecoctBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加煎法
 */
public class AddDrugDecoctDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText editText;
    private CheckBox checkBox;

    /**
     * Called with the trimmed text on confirm, either at once or after the save request succeeds.
     */
    private SingleClickListener singleClickListener;

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    @Override
    protected int mainLayout() {
        return R.layout.drug_tip_dialog_layout;
    }

    @Override
    protected double widthprecent() {
        return 0.9;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) {
            return;
        }

        editText = layoutView.findViewById(R.id.et_edit);
        // Focus goes to the input as soon as the views are bound, so the user can type straight
        // away.
        editText.setFocusable(true);
        editText.requestFocus();

        checkBox = layoutView.findViewById(R.id.bt_radio);

        layoutView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Outside touches and back presses cannot close the dialog, so every exit goes through the
        // overridden dismiss.
        setCancelable(false);
    }

    private void showSoft() {
        editText.setFocusable(true);
        editText.requestFocus();

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //显示软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 200);
    }

    @Override
    public void onClick(View view) {
        // With no listener set (a dialog recreated after rotation), either button only closes it.
        if (view == null) {
            return;
        }
        if (singleClickListener == null) {
            dismiss();
            return;
        }

        if (view.getId() == R.id.tv_cancle) {
            dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            // The text is trimmed first, so input made only of spaces counts as empty and is
            // rejected with the toast.
            String decoctText = editText.getText().toString().trim();
            if (TextUtils.isEmpty(decoctText)) {
                ToastUtils.showCustomToast("煎煮法内容不能为空", true);
                return;
            }
            // When the box is ticked, closing is left to the request callback, so a failed save
            // leaves the dialog open with the text still entered.
            if (checkBox.isChecked()) {
                addDrugDecoct(decoctText);
            } else {
                singleClickListener.singleClick(decoctText);
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * 添加常用煎法
     */
    private void addDrugDecoct(String decoct) {
        // The request body carries only the method text.
        DecoctBean decoctBean = new DecoctBean();
        decoctBean.setDecoctionMethod(decoct);
        DataRepository.getInstance().addDrugDecoct(decoctBean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        if (singleClickListener != null) {
                            // Reports the text the user entered, not the server response.
                            singleClickListener.singleClick(decoct);
                        }
                        // Qualified with the dialog instance so that the call reaches this
                        // fragment's dismiss, which also hides the keyboard.
                        AddDrugDecoctDialog.this.dismiss();
                    }

                    @Override
                    public void onFailure(int status, Throwable e, String msg) {

                    }
                });
    }
}
