/*
 * Non-cancelable dialog that shows a privacy message with two tappable ranges and two buttons,
 * reporting the choice through OnTipItemClickListener. getInstance hands out one shared object and
 * setOnTipItemClickListener attaches the callback. onDestroy clears both the shared reference and
 * the listener, so the next getInstance builds a fresh dialog with no callback set. Each button
 * calls its listener method first and then dismisses.
 */
package com.dordator.xzard.dialog;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workflow.launch.MyCheckTextView;
import com.dordator.xzard.workjava.utils.ResUtils;

/**
 * 隐私协议弹窗
 */

public class PrivacyAgreementDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * One shared instance until it is destroyed. setOnTipItemClickListener replaces the listener
     * on that same object, so the last caller's listener is the one used.
     */
    private static PrivacyAgreementDialog instance;

    public static PrivacyAgreementDialog getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two dialogs.
        if (instance == null) {
            synchronized (PrivacyAgreementDialog.class) {
                if (instance == null) {
                    instance = new PrivacyAgreementDialog();
                }
            }
        }
        return instance;

    }

    public PrivacyAgreementDialog() {


    }

    public PrivacyAgreementDialog setOnTipItemClickListener(OnTipItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    private OnTipItemClickListener listener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (PrivacyAgreementDialog.class) {
            // Only this dialog's own slot is cleared, so a newer instance already stored by
            // getInstance stays in place.
            if (instance == this) {
                instance = null;
            }
        }
        listener = null;
    }


    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.tv_sava_dialog_cancel) {
            // listener may be null when none was set or after onDestroy; dismiss still runs, so
            // the button always closes the dialog.
            if (listener != null)
                listener.cancleClick();
            dismiss();
        } else if (view.getId() == R.id.tv_sava_dialog_confirg) {
            if (listener != null)
                listener.sureClick();
            dismiss();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_sava_dialog_title = layoutView.findViewById(R.id.tv_sava_dialog_title);
        TextView tv_sava_dialog_message = layoutView.findViewById(R.id.tv_sava_dialog_message);
        TextView tvCancle = layoutView.findViewById(R.id.tv_sava_dialog_cancel);
        TextView tvConfirg = layoutView.findViewById(R.id.tv_sava_dialog_confirg);


        SpannableStringBuilder ssb = new SpannableStringBuilder(ResUtils.getString(R.string.privac_dialog_content));
        // The span ranges are fixed character offsets into the string resource, so any change to
        // that text or a translation of different length must keep them aligned, and an offset
        // past the end makes setSpan throw. The strings 1 and 2 tell the two spans apart.
        ssb.setSpan(new MyCheckTextView("1", mActivity), 24, 29, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//添加返回协议内容
        ssb.setSpan(new MyCheckTextView("2", mActivity), 31, 36, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//添加返回协议内容

        tv_sava_dialog_message.setText(ssb);
        // LinkMovementMethod routes touches on the message to the clickable spans in it; without
        // it the ranges display but do not respond.
        tv_sava_dialog_message.setMovementMethod(LinkMovementMethod.getInstance());

        tvCancle.setOnClickListener(this);
        tvConfirg.setOnClickListener(this);

        setCancelable(false);//外部屏蔽点击取消
    }

    @Override
    protected int mainLayout() {
        return R.layout.privacy_dialog_layout;
    }

    public interface OnTipItemClickListener {
        void sureClick();

        void cancleClick();
    }

}
