/*
 * Shows a consumer's name, sex and age, and phone, taken from the fragment arguments, and lets the
 * user edit and save a remark. getInstance packs the consumer into the arguments. initView binds
 * the views and routes the submit and cancel clicks to onClick, and initData then fills those
 * views, so initView has to run first or the text views are null. Submit sends the trimmed remark
 * through the repository on the IO scheduler. On a zero status it writes the remark back into the
 * entity, hands it to the optional listener and closes. The pending request is disposed when the
 * view is destroyed.
 */
package com.dordator.xzard.workjava.consumer.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class EditRemarkDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key under which getInstance stores the consumer and initData reads it back.
     */
    public static final String CONSUMER = "consumer";

    private EditText etRemark;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvPhone;
    private TextView tvSubmit;

    /**
     * Consumer read from the arguments in initData; submitRemark reads its consumer id, so it has
     * to be set before a submit.
     */
    private ConsumerEntity consumerEntity;
    /**
     * Optional callback that receives the new remark text, and only after a successful update.
     */
    private SingleClickListener singleClickListener;
    /**
     * Holds the latest update subscription so onDestroyView can cancel it; each submit replaces it
     * with the newest one.
     */
    private Disposable remarkDisposable;

    /**
     * Stores the consumer as a Parcelable argument, so it travels in the fragment's arguments
     * Bundle rather than in a constructor.
     */
    public static EditRemarkDialog getInstance(ConsumerEntity consumer) {
        EditRemarkDialog dialog = new EditRemarkDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable(CONSUMER, consumer);
        dialog.setArguments(arguments);

        return dialog;
    }

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    @Override
    protected void initView() {
        super.initView();

        // Without the inflated layout there is nothing to bind, and every view field stays null.
        if (layoutView == null) {
            return;
        }

        tvName = layoutView.findViewById(R.id.tv_name);
        tvSex = layoutView.findViewById(R.id.sex_age);
        tvPhone = layoutView.findViewById(R.id.tv_phone);
        tvSubmit = layoutView.findViewById(R.id.tv_submit);
        etRemark = layoutView.findViewById(R.id.et_remark);

        tvSubmit.setOnClickListener(this);
        layoutView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        // TCM builds restyle the submit button background.
        if (Apphelper.isTCM()) {
            tvSubmit.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        if (getArguments() == null) {
            return;
        }

        // If the arguments or the consumer are missing, the fields stay blank instead of failing.
        consumerEntity = getArguments().getParcelable(CONSUMER);
        if (consumerEntity == null) {
            return;
        }

        tvName.setText(consumerEntity.getName());
        // The format string receives sex first and then age, in that order.
        tvSex.setText(String.format(ResUtils.getString(R.string.tcm_patient_age),
                consumerEntity.getSex(), consumerEntity.getAge()));
        tvPhone.setText(consumerEntity.phone);
        etRemark.setText(consumerEntity.getRemark());
    }

    @Override
    protected double widthprecent() {
        // Width of the dialog as a fraction of the screen, returned to the base dialog.
        return 0.85;
    }

    @Override
    protected int mainLayout() {
        return R.layout.edit_remark_dialog;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending update so its callbacks do not run against views that are gone.
        if (remarkDisposable != null) {
            remarkDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Both submit and cancel reach this method through the listeners set in initView.
        int viewId = v.getId();
        if (viewId == R.id.tv_submit) {
            submitRemark();
        } else if (viewId == R.id.tv_cancel) {
            dismiss();
        }
    }

    private void submitRemark() {
        // Trimmed, so surrounding spaces are never saved; an empty string is still sent, which
        // replaces the remark with nothing.
        String remark = etRemark.getText().toString().trim();
        DataRepository.getInstance().updateRemark(consumerEntity.getConsumerId(), remark)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        remarkDisposable = d;
                    }

                    @Override
                    public void onSuccess(Response<Void> response) {
                        // Only status 0 counts as success; any other status shows the server
                        // message and leaves the dialog open for another try.
                        if (response.status == 0) {
                            ToastUtils.showCustomToast("更新成功", Apphelper.isTCM());
                            ViewUitls.hideSoftKeyboard(mActivity);
                            // Writes the saved remark into the entity this dialog holds, so later
                            // reads of it see the new value.
                            consumerEntity.setRemark(remark);
                            if (singleClickListener != null) {
                                singleClickListener.singleClick(remark);
                            }
                            // The dialog closes only after a confirmed save and after the listener
                            // has been notified.
                            dismiss();
                        } else {
                            ErrorUtils.toastError(response.message);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors go to the shared error handler, and the dialog
                        // stays open.
                        ErrorUtils.doOnError(e);
                    }
                });
    }
}
