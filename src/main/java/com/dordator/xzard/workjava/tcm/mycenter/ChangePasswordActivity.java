/*
 * Lets a user reset their password with an SMS code. sendSMSCode starts a 60-step countdown on the
 * send-code label, and when that countdown subscribes it calls getSmsCode, which stores the
 * returned uuid. submit checks the inputs and sends the code, new password and uuid in a change
 * request. uuid is the state the two paths share: it is set by a successful SMS response and
 * cleared by a failed one, and submit stops while it is empty, so a code request must succeed
 * before a change can be sent. After a successful change, a remembered login password is replaced
 * and a success dialog is shown.
 */
package com.dordator.xzard.workjava.tcm.mycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMChangePwdRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.tcm.mycenter.dialog.ChangePwdSuccessDialog;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ChangePasswordActivity extends StyleActivity implements View.OnClickListener {

    private EditText etPhone, etCode, etPassword, etPasswordTwo;
    /**
     * Acts as both the send-code button and the countdown display.
     */
    private TextView tvCode;

    private Button submitButton;
    private boolean isSmsCodeValid = false;
    /**
     * Token from the last successful SMS request. It is null until then and is set back to null
     * whenever a request fails or returns a non-200 status.
     */
    private String uuid = null;
    /**
     * Handle of the running countdown, kept so cancelSmsCountdown can stop just this countdown
     * when the code request fails.
     */
    private Disposable countdownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
    }

    protected void initView() {
        translucentStatus();
        initToolBar(ResUtils.getString(R.string.change_password));
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_new_password);
        etPasswordTwo = findViewById(R.id.et_new_password_two);

        tvCode = findViewById(R.id.tv_send_code);
        tvCode.setOnClickListener(this);

        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        // In TCM mode the send-code label and submit button get alternate colours; otherwise the
        // layout defaults stay.
        if (Apphelper.isTCM()) {
            tvCode.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
            submitButton.setBackgroundResource(R.drawable.tcm_submit_button_bg);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.tv_send_code:
                sendSMSCode();
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    /**
     * Checks run in a fixed order: phone, code, password, repeated password, equality, then uuid.
     * The first failure shows a toast and returns, so only one message appears. The phone only has
     * to be non-empty here; the request carries the code, password and uuid.
     */
    private void submit() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils.showCustomToast("请输入手机号", Apphelper.isTCM());
            return;
        }
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showCustomToast("验证码输入错误", Apphelper.isTCM());
            return;
        }
        String newPwd = etPassword.getText().toString();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showCustomToast("请输入密码", Apphelper.isTCM());
            return;
        }
        String newPwdCopy = etPasswordTwo.getText().toString();
        if (TextUtils.isEmpty(newPwdCopy)) {
            ToastUtils.showCustomToast("请再次输入密码", Apphelper.isTCM());
            return;
        }
        if (!newPwd.equals(newPwdCopy)) {
            ToastUtils.showCustomToast("两次密码输入不一致", Apphelper.isTCM());
            return;
        }
        // An empty uuid means no SMS request has succeeded yet, or the last one failed, so the
        // wrong-code message is shown.
        if (TextUtils.isEmpty(uuid)) {
            ToastUtils.showCustomToast("验证码输入错误", Apphelper.isTCM());
            return;
        }

        // This progress overlay is hidden again in both onSuccess and onFailure below.
        ViewUtils.showOrHideProgressView(this, true);

        TCMChangePwdRequest request = new TCMChangePwdRequest();
        request.setCode(code);
        request.setNewPassword(newPwd);
        // Both password fields hold the same text at this point, because equality was checked
        // above.
        request.setPassword(newPwdCopy);
        request.setUuid(uuid);
        // The request runs on the IO scheduler and its callbacks return to the main thread, where
        // views may be touched.
        DataRepository.getInstance().changeTCMPwd(request)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void aVoid, String message) {
                        ViewUtils.showOrHideProgressView(ChangePasswordActivity.this, false);
                        // Only a password that the login screen was asked to remember is kept.
                        if (!TextUtils.isEmpty(SharedPreferenceUtils.getString("loginPwd"))) {
                            SharedPreferenceUtils.putString("loginPwd", newPwd);
                        }
                        // The success dialog opens over this screen; the activity itself is not
                        // finished here.
                        new ChangePwdSuccessDialog().showDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onFailure(int errorCode, Throwable e, String message) {
                        // Only the overlay is hidden; the inputs and uuid are kept, so the user
                        // can submit again.
                        ViewUtils.showOrHideProgressView(ChangePasswordActivity.this, false);
                    }
                });

    }

    /**
     * doOnSubscribe disables the label before the observer's onSubscribe sends the request. This
     * means each tap sends one request, and no further tap is possible until the countdown
     * completes, fails or is cancelled.
     */
    private void sendSMSCode() {
        final String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showCustomToast("请输入手机号", Apphelper.isTCM());
            return;
        }
        Apphelper.countdown(60L).doOnSubscribe(disposable -> {     //倒计时
            tvCode.setEnabled(false);
        }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // The countdown is registered with the inherited disposable holder. It is also
                // kept in countdownDisposable so it can be cancelled on its own.
                ChangePasswordActivity.this.disposable.add(disposable);
                countdownDisposable = disposable;
                getSmsCode(phone);
                isSmsCodeValid = true;
            }

            @Override
            public void onNext(Long aLong) {
                // Each emitted value is shown followed by the seconds character; for example, 45
                // shows as "45秒".
                tvCode.setText(aLong + "秒");
            }

            @Override
            public void onError(Throwable e) {
                // An error restores and re-enables the label in the same way completion does.
                tvCode.setEnabled(true);
                tvCode.setText(R.string.get_sms_code);
                isSmsCodeValid = false;
            }

            @Override
            public void onComplete() {
                tvCode.setEnabled(true);
                tvCode.setText(R.string.get_sms_code);
                isSmsCodeValid = false;
            }
        });

    }

    /**
     * A status of 200 stores response.data as uuid. Any other status, or a network error, clears
     * uuid and cancels the countdown so the user can request a code again at once. The server
     * message is shown as a toast in both status cases.
     */
    private void getSmsCode(String phone) {
        DataRepository.getInstance().getTCMSmsCode(phone)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<String>>() {

                    // The subscription is not tracked, so this request is not disposed with the
                    // countdown.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.getStatus() == 200) {
                            ToastUtils.showCustomToast(response.message, Apphelper.isTCM());
                            uuid = response.data;
                        } else {
                            ToastUtils.showCustomToast(response.message, Apphelper.isTCM());
                            uuid = null;
                            cancelSmsCountdown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showCustomToast("获取验证码失败", Apphelper.isTCM());
                        uuid = null;
                        cancelSmsCountdown();
                    }
                });
    }

    /**
     * Disposing stops further ticks, and a disposed countdown never reaches onComplete. The label
     * is therefore restored here directly.
     */
    private void cancelSmsCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        tvCode.setEnabled(true);
        tvCode.setText(R.string.get_sms_code);
        isSmsCodeValid = false;
    }
}
