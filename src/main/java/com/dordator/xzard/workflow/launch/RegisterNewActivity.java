/*
 * Runs the sign-up screen: the user enters a phone number, an SMS code and a password, may pick a
 * role in a radio group, and must tick an agreement box before submitting. Tapping the code button
 * starts a countdown, and the countdown's subscription also sends the SMS request. A failed send
 * cancels that countdown through the stored countdownDisposable. Submitting checks the fields in
 * order, posts an AccountInfo through DataRepository off the main thread and, on success, opens
 * the login page and closes this screen. Every subscription is added to the inherited disposable
 * container.
 */
package com.dordator.xzard.workflow.launch;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AccountInfo;
import com.dordator.xzard.data.models.AccountToken;
import com.dordator.xzard.data.models.SmsResult;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class RegisterNewActivity extends StyleActivity implements View.OnClickListener {
    private EditText phoneEditText;
    private EditText verifyCodeEditText;
    private EditText passwordEditText;
    private TextView verifyCodeTextView;
    private RadioGroup radioGroup;
    private CheckBox registerProtocol;
    private TextView registerTextView;
    private TextView privateTextView;

    private String doctorType = null;
    private boolean isTCM = false;
    /**
     * Holds the countdown subscription so stopCountdown can cancel it. It stays null until the
     * first countdown is subscribed.
     */
    private Disposable countdownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        translucentStatus();
        // initView must run after setContentView, because every findViewById lookup needs the
        // inflated layout.
        initView();
    }

    private void initView() {
        phoneEditText = ((EditText) findViewById(R.id.phoneNumber));
        verifyCodeEditText = ((EditText) findViewById(R.id.verifyCode));
        passwordEditText = ((EditText) findViewById(R.id.password));
        verifyCodeTextView = (TextView) findViewById(R.id.verifyCodeBtn);
        verifyCodeTextView.setOnClickListener(this);
        findViewById(R.id.registerBtn).setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        registerProtocol = (CheckBox) findViewById(R.id.registerProtocol);
        registerTextView = (TextView) findViewById(R.id.register_tv);
        privateTextView = (TextView) findViewById(R.id.privacy_tv);
        // The agreement text gets a span from index 7 to its end, so the first seven characters
        // stay plain. For a 15-character string, the span covers indices 7 through 14.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(R.string.hcp_agreement));
        MyCheckTextView myCheckTextView = new MyCheckTextView("1", this);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span outside it.
        stringBuilder.setSpan(myCheckTextView, 7, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerTextView.setText(stringBuilder);
        // LinkMovementMethod routes taps on the text to clickable spans in it; without it, the
        // span would receive no clicks.
        registerTextView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder(getString(R.string.private_agreement));
        MyCheckTextView myCheckTextView1 = new MyCheckTextView("2", this);
        // Here the span starts at index 1, so only the first character stays outside it.
        stringBuilder1.setSpan(myCheckTextView1, 1, stringBuilder1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privateTextView.setText(stringBuilder1);
        privateTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void clickGetCode() {
        // Only a number that is empty after trimming is rejected; no format check happens here.
        String phoneStr = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        // The button is disabled at once, before the countdown subscribes, so a quick second tap
        // cannot start a second countdown and a second SMS request.
        verifyCodeTextView.setEnabled(false);
        Apphelper.countdown(60L)
                .doOnSubscribe(disposable -> verifyCodeTextView.setEnabled(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The SMS request is sent from onSubscribe, so it fires exactly when the
                        // countdown starts, and countdownDisposable is already set if the request
                        // fails.
                        disposable.add(d);
                        countdownDisposable = d;
                        getSmsCode(phoneStr);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each emitted value becomes the button label, with a seconds suffix.
                        verifyCodeTextView.setText(aLong + "秒");
                    }

                    @Override
                    public void onError(Throwable e) {
                        verifyCodeTextView.setEnabled(true);
                        verifyCodeTextView.setText(R.string.get_sms_code);
                    }

                    @Override
                    public void onComplete() {
                        // When the countdown ends, the button is re-enabled and its original label
                        // is restored.
                        verifyCodeTextView.setEnabled(true);
                        verifyCodeTextView.setText(R.string.get_sms_code);
                    }
                });
    }

    private void getSmsCode(String phone) {
        // The request runs on the IO scheduler and its result arrives on the main scheduler, so
        // the toasts and stopCountdown below touch views on the main thread.
        DataRepository.getInstance().sms(phone)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<SmsResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<SmsResult> smsResultResponse) {
                        // Status 0 is the only success; any other status counts as a failed send.
                        if (smsResultResponse.status == 0) {//请求成功
                            ToastUtils.show("验证码发送成功");
                        } else {
                            ToastUtils.show("验证码发送失败，请稍后重试");
                            // A non-zero status stops the countdown and re-enables the button here
                            // so the user can retry.
                            stopCountdown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error stops the countdown and re-enables the button too.
                        ToastUtils.show("验证码发送失败，请稍后重试");
                        stopCountdown();
                    }
                });
    }

    /**
     * Disposing the countdown stops further ticks, and neither onComplete nor onError then runs,
     * so the button is re-enabled and relabelled here instead. The null check covers a call made
     * before any countdown was subscribed.
     */
    private void stopCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        verifyCodeTextView.setEnabled(true);
        verifyCodeTextView.setText(R.string.get_sms_code);
    }

    /**
     * The checks run in a fixed order: phone, code, password, then the agreement box. The first
     * failure shows its toast and returns without sending a request.
     */
    private void submit() {
        final String phone = phoneEditText.getText().toString().trim();
        final String code = verifyCodeEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
            return;
        }

        if (!registerProtocol.isChecked()) {
            ToastUtils.show("请同意用户协议");
            return;
        }

        // roleType stays null unless the TCM radio button is selected; any other choice, or none,
        // sends null.
        String roleType = null;
        int selectedId = radioGroup.getCheckedRadioButtonId();
        if (selectedId == R.id.radiobutton_tcm_doctor) {
            isTCM = true;
            roleType = "TCM";
        }

        // The progress view shown here is hidden in both onSuccess and onError, so every outcome
        // removes it.
        ViewUtils.showOrHideProgressView(this, true);
        AccountInfo accountInfo = new AccountInfo(phone, code, password, "android", roleType);
        DataRepository.getInstance().account(accountInfo)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<AccountToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<AccountToken> accountTokenResponse) {
                        ViewUtils.showOrHideProgressView(RegisterNewActivity.this, false);
                        // A null response returns silently, after the progress view has been
                        // hidden.
                        if (accountTokenResponse == null) {
                            return;
                        }
                        // Status 0 with data leads to registerSuccess, and status 0 with null data
                        // shows the server's message. Any other status shows a generic failure
                        // toast.
                        if (accountTokenResponse.status == 0) {//请求成功
                            AccountToken userEntity = accountTokenResponse.data;
                            if (userEntity != null) {
                                registerSuccess();
                            } else {
                                ToastUtils.show(accountTokenResponse.message);
                            }
                        } else {
                            ToastUtils.show("注册失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(RegisterNewActivity.this, false);
                        // Errors are handed to ErrorUtils rather than shown with a local toast.
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    private void updateUserEntity(String phoneNumber, String authToken, String userId, boolean isTCM) {
        AccountManager accountManager = AccountManager.get();
        UserEntity userEntity = accountManager.getAccount();
        userEntity.setPhoneNumber(phoneNumber);
        userEntity.setAuthToken(authToken);
        userEntity.setUserId(userId);
        userEntity.setRoleType(isTCM ? "TCM" : "XiYi");
        accountManager.saveAccount(userEntity, true);
    }

    private void registerSuccess() {
        ToastUtils.show("注册成功");
        // After a successful sign-up, the user is sent to the login page and this activity is
        // finished, so going back does not return here.
        JumpUtils.jumpLoginPage(this);
        finish();
    }

    @Override
    public void onClick(View view) {
        // IDs other than the two buttons fall through the switch and are ignored.
        if (view == null) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.verifyCodeBtn:
                clickGetCode();
                break;
            case R.id.registerBtn:
                submit();
                break;
        }
    }
}
