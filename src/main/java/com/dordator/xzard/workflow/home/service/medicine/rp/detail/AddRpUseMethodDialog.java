/*
 * Shows a dialog where the user types a custom prescription usage, frequency or unit and hands the
 * trimmed text to a listener, optionally saving it on the server first. getInstance stores the
 * type string in the arguments, and initView reads it back to choose the title and checkbox label.
 * On confirm, a checked box routes through addMethod, which calls the server and then
 * finishDialog; an unchecked box calls finishDialog directly. The listener must be set before
 * confirm, or confirm does nothing after the empty-text check.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DecoctBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.ResUtils;

public class AddRpUseMethodDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText editText;

    private TextView titleView;

    private TextView tvCancle;

    private TextView tvConfirm;

    private TextView checkBoxTitleView;

    private CheckBox checkBox;

    private String type;

    /**
     * The type goes under "TYPE": "2", "3" and "4" pick the labels in initView, and the same
     * string is parsed as an integer in addMethod when saving.
     */
    public static AddRpUseMethodDialog getInstance(String type) {

        AddRpUseMethodDialog addRpUseMethodDialog = new AddRpUseMethodDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        addRpUseMethodDialog.setArguments(bundle);

        return addRpUseMethodDialog;
    }

    /**
     * Receives the text on confirm; while it is null, confirm returns after validation and the
     * dialog stays open.
     */
    private SingleClickListener singleClickListener;

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    @Override
    protected int mainLayout() {
        return R.layout.add_rp_method_dialog_layout;
    }

    @Override
    protected double widthprecent() {
        return 0.85;
    }

    @Override
    protected void initView() {
        super.initView();
        // layoutView comes from the base class; when it is null there are no views to bind, so the
        // rest of setup is skipped.
        if (layoutView == null) {
            return;
        }
        editText = layoutView.findViewById(R.id.et_edit);
        checkBox = layoutView.findViewById(R.id.bt_radio);
        titleView = layoutView.findViewById(R.id.tv_dialog_title);
        tvCancle = layoutView.findViewById(R.id.tv_cancle);
        checkBoxTitleView = layoutView.findViewById(R.id.radio_text);
        tvCancle.setOnClickListener(this);
        tvConfirm = layoutView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);

        // In TCM mode the cancel and confirm backgrounds, the cancel text colour and the checkbox
        // drawable are swapped.
        if (Apphelper.isTCM()) {
            tvCancle.setBackgroundResource(R.drawable.shape_1ac53a3b_c53a3b_5_radius);
            tvCancle.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            tvConfirm.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
            checkBox.setButtonDrawable(R.drawable.tcm_checkbox_circle_view);
        }

        // With no arguments, type stays null and the layout's default title and label remain.
        if (getArguments() == null) {
            return;
        }

        type = getArguments().getString("TYPE");

        if ("3".equals(type)) {
            //自定义频次
            titleView.setText("—自定义频次—");
            checkBoxTitleView.setText("存为常用频次");
        } else if ("2".equals(type)) {
            //自定义用法
            titleView.setText("—自定义用法—");
            checkBoxTitleView.setText("存为常用法");
        } else if ("4".equals(type)) {
            //自定义单位
            titleView.setText("—自定义单位—");
            checkBoxTitleView.setText("存为常用单位");
        }

        // Outside touches and back do not close it, so it ends only through cancel or a completed
        // confirm.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {

        if (view == null) {
            return;
        }

        if (view.getId() == R.id.tv_cancle) {
            dismiss();
        } else if (view.getId() == R.id.tv_confirm) {

            // Trimming makes whitespace-only input count as empty, so it triggers the toast.
            final String contentStr = editText.getText().toString().trim();
            if (TextUtils.isEmpty(contentStr)) {
                ToastUtils.showCustomToast("输入的内容不能为空", Apphelper.isTCM());
                return;
            }

            if (singleClickListener == null) {
                return;
            }

            // Checked means the listener is called only after the server accepts the entry;
            // unchecked means it is called immediately.
            if (checkBox.isChecked()) {
                addMethod(type, contentStr);
            } else {
                finishDialog(contentStr);
            }
        }

    }

    /**
     * Delivering the text and dismissing happen together, so a null listener leaves the dialog
     * open.
     */
    private void finishDialog(String contentStr) {
        if (singleClickListener != null) {
            singleClickListener.singleClick(contentStr);
            dismiss();
        }
    }

    private void addMethod(String type, final String contentStr) {

        DecoctBean decoctBean = new DecoctBean();
        decoctBean.setDecoctionMethod(contentStr);
        // The type string becomes the bean's numeric type, for example "3" becomes 3.
        decoctBean.setType(Integer.parseInt(type));
        // The request runs on the IO scheduler and its callbacks on the main scheduler, so the
        // toast and dismiss happen on the main thread.
        DataRepository.getInstance().addMedicineUsage(decoctBean).
                subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<Void>() {
            @Override
            public void onSuccess(Void t, String message) {
                // Shows the server's message, then passes the text on and closes.
                ToastUtils.showCustomToast(message, Apphelper.isTCM());
                finishDialog(contentStr);
            }

            @Override
            public void onFailure(int code, Throwable e, String message) {

            }
        });

    }
}
