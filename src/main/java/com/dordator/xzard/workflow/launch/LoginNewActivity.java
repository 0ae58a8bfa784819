/*
 * Login screen that signs in with phone plus password or phone plus SMS code. A link flips the
 * type field and the visible inputs between the two modes. Submit checks the inputs and the
 * agreement box and calls the matching login endpoint. On success it saves the token and ids in
 * AccountManager and then fetches the doctor info. Only a status of 200 from that fetch connects
 * RongCloud, opens HomeActivity and finishes. The SMS button runs a 60-second countdown whose
 * subscription sends the code request. Network subscriptions go into the inherited disposable
 * container.
 */
package com.dordator.xzard.workflow.launch;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dordator.base.common.util.ActivityUtils;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AccountToken;
import com.dordator.xzard.data.models.DoctorInfo;
import com.dordator.xzard.data.models.PwdLoginRequest;
import com.dordator.xzard.data.models.SmsLoginRequest;
import com.dordator.xzard.data.models.SmsResult;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ApphelperKt;
import com.dordator.xzard.utilities.ClickUtils;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.im.RongCloud;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class LoginNewActivity extends StyleActivity implements View.OnClickListener {

    /**
     * These are the only two values of type. switchViaMethod and submit compare against both, so
     * any other value would make both do nothing.
     */
    private static final String VERIFY_TYPE = "verifyCode";
    private static final String PASSWORD_TYPE = "password";
    private EditText phoneNumEditText;
    private EditText passwordEditText;
    private EditText verifyCodeEditText;
    private TextView getVerifyCodeTextView;
    private CheckBox rememberRadioButton;
    private TextView switchLoginType;
    private TextView tvVersion;
    /**
     * Starts in password mode, which matches the switchToPassword call at the end of initView.
     */
    private String type = PASSWORD_TYPE;
    private CheckBox registerProtocol;
    private TextView registerTextView;
    private TextView privateTextView;
    /**
     * Kept so stopCountdown can cancel a running countdown when the SMS request fails. It is also
     * added to the shared container.
     */
    private Disposable countdownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatus();
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        phoneNumEditText = findViewById(R.id.phoneNumber);
        passwordEditText = findViewById(R.id.password);
        verifyCodeEditText = findViewById(R.id.verifyCode);
        getVerifyCodeTextView = findViewById(R.id.verifyCodeBtn);
        rememberRadioButton = findViewById(R.id.radiobutton_remember_pwd);
        switchLoginType = findViewById(R.id.switchViaMethod);
        switchLoginType.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        getVerifyCodeTextView.setOnClickListener(this);
        switchLoginType.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.registerDoctor).setOnClickListener(this);
        tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(UiUtils.getVerisonName(this));

        registerProtocol = findViewById(R.id.registerProtocol);
        registerTextView = findViewById(R.id.register_tv);
        privateTextView = findViewById(R.id.privacy_tv);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.hcp_agreement));
        // Type "1" makes the span open the registration agreement page.
        MyCheckTextView myClickableSpan = new MyCheckTextView("1", this);
        // The link covers the hcp_agreement text from character 7 to the end. If that string's
        // wording changes, this offset must move with it.
        spannableStringBuilder.setSpan(myClickableSpan, 7, spannableStringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerTextView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        registerTextView.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(getString(R.string.private_agreement));
        // Type "2" opens the privacy agreement. Its link covers everything after the first
        // character.
        MyCheckTextView privateClickableSpan = new MyCheckTextView("2", this);
        spannableStringBuilder2.setSpan(privateClickableSpan, 1, spannableStringBuilder2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privateTextView.setText(spannableStringBuilder2);
        privateTextView.setMovementMethod(LinkMovementMethod.getInstance());


        // Both values come from earlier submits. A password is stored only if "remember" was
        // checked on a past password login.
        String phone = SharedPreferenceUtils.getString("loginPhone");
        String pwd = SharedPreferenceUtils.getString("loginPwd");
        if (!TextUtils.isEmpty(phone)) {
            phoneNumEditText.setText(phone);
        }
        if (!TextUtils.isEmpty(pwd)) {
            passwordEditText.setText(pwd);
        }
        // Puts the inputs into password mode so they match the initial type.
        switchToPassword();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.verifyCodeBtn:
                clickGetCode();
                break;
            case R.id.switchViaMethod:
                switchViaMethod();
                break;
            case R.id.submit:
                submit();
                break;
            case R.id.registerDoctor:
                // The registration screen opens only when ClickUtils.isNormalClick() accepts the
                // click.
                if (ClickUtils.isNormalClick()) {
                    // 注册医生
                    startActivity(new Intent(this, RegisterNewActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs a non-empty phone number. The SMS request is sent from onSubscribe, so it runs once
     * per countdown and only after countdownDisposable is set. That order lets a failed request
     * cancel the countdown.
     */
    private void clickGetCode() {
        String phoneStr = phoneNumEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        // Disabled at once and again on subscribe, so a second tap cannot start another countdown
        // while one is running.
        getVerifyCodeTextView.setEnabled(false);
        Apphelper.countdown(60L)
                .doOnSubscribe(disposable -> getVerifyCodeTextView.setEnabled(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                        countdownDisposable = d;
                        getSmsCode(phoneStr);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each emitted value becomes the button text, for example 42 shows as
                        // "42秒".
                        getVerifyCodeTextView.setText(aLong + "秒");
                    }

                    @Override
                    public void onError(Throwable e) {
                        getVerifyCodeTextView.setEnabled(true);
                        getVerifyCodeTextView.setText(R.string.get_sms_code);
                    }

                    @Override
                    public void onComplete() {
                        // At the end of the countdown the button is enabled again with its
                        // original label.
                        getVerifyCodeTextView.setEnabled(true);
                        getVerifyCodeTextView.setText(R.string.get_sms_code);
                    }
                });
    }

    /**
     * Requests the code on the IO scheduler and handles the reply on the main scheduler. Status 0
     * lets the countdown keep running. Any other status, or a network error, calls stopCountdown
     * so the button can be pressed again.
     */
    private void getSmsCode(String phone) {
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
                        // Both branches show the server message; they differ only in whether the
                        // countdown is stopped.
                        if (smsResultResponse.getStatus() == 0) {
                            ToastUtils.show(smsResultResponse.message);
                        } else {
                            ToastUtils.show(smsResultResponse.message);
                            stopCountdown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopCountdown();
                        ToastUtils.show("获取验证码失败，请重试");
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * Disposing the countdown means onComplete will not fire, so the button is reset here
     * directly. The null check covers a call made before any countdown was subscribed.
     */
    private void stopCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        getVerifyCodeTextView.setEnabled(true);
        getVerifyCodeTextView.setText(R.string.get_sms_code);
    }

    /**
     * Changes type and the visible inputs together, so submit always reads the field that is on
     * screen.
     */
    private void switchViaMethod() {
        if (PASSWORD_TYPE.equals(type)) {
            type = VERIFY_TYPE;
            switchToVerifyCode();
        } else if (VERIFY_TYPE.equals(type)) {
            type = PASSWORD_TYPE;
            switchToPassword();
        }
    }

    private void switchToVerifyCode() {
        switchLoginType.setText("手机密码登录");
        ViewUitls.setViewVisible(passwordEditText, false);
        ViewUitls.setViewVisible(verifyCodeEditText, true);
        ViewUitls.setViewVisible(getVerifyCodeTextView, true);
        // INVISIBLE keeps the checkbox's space in the layout. Remembering applies only to password
        // login.
        rememberRadioButton.setVisibility(View.INVISIBLE);
    }

    private void switchToPassword() {
        switchLoginType.setText("手机验证码登录");
        ViewUitls.setViewVisible(passwordEditText, true);
        ViewUitls.setViewVisible(verifyCodeEditText, false);
        ViewUitls.setViewVisible(getVerifyCodeTextView, false);
        rememberRadioButton.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the phone first, then the password or code, then the agreement box, and stops at the
     * first failure with a toast.
     */
    private void submit() {
        String phone = phoneNumEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        if (PASSWORD_TYPE.equals(type)) {
            String password = passwordEditText.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show("请输入密码");
                return;
            }
            if (!registerProtocol.isChecked()) {
                ToastUtils.show("请同意用户协议");
                return;
            }

            // The phone is saved before the request, and the password is saved or cleared by the
            // remember box, even if the login then fails.
            SharedPreferenceUtils.putString("loginPhone", phone);
            if (rememberRadioButton.isChecked()) {
                SharedPreferenceUtils.putString("loginPwd", password);
            } else {
                SharedPreferenceUtils.clearKey("loginPwd");
            }
            loginWithPassword(phone, password);
        } else if (VERIFY_TYPE.equals(type)) {
            String code = verifyCodeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show("请输入验证码");
                return;
            }
            if (!registerProtocol.isChecked()) {
                ToastUtils.show("请同意用户协议");
                return;
            }
            // Code login neither saves the phone nor touches the stored password.
            loginWithCode(phone, code);
        }
    }

    /**
     * Shows the progress view and sends phone, code and the platform "android". Only status 0 with
     * non-null data counts as success: the account is updated and loginSuccess takes over the
     * progress view. Every other outcome hides the view and shows a toast.
     */
    private void loginWithCode(String phone, String code) {
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().smsLogin(new SmsLoginRequest(phone, code, "android"))
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<AccountToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<AccountToken> accountTokenResponse) {
                        if (accountTokenResponse == null) {
                            ViewUtils.showOrHideProgressView(LoginNewActivity.this, false);
                            ToastUtils.show("登录失败,请重试");
                            return;
                        }
                        if (accountTokenResponse.status == 0 && accountTokenResponse.data != null) {
                            updateUserEntity(phone, accountTokenResponse.data.getToken(), accountTokenResponse.data.getId(), accountTokenResponse.data.getRoleType());
                            // The progress view stays up here, because loginSuccess hides it when
                            // doctor info returns.
                            loginSuccess(accountTokenResponse.data.getToken());
                            return;
                        }
                        ViewUtils.showOrHideProgressView(LoginNewActivity.this, false);
                        ToastUtils.show(accountTokenResponse.message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(LoginNewActivity.this, false);
                        ToastUtils.show("登录失败，请重试");
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * Same flow as loginWithCode, except that a failed status is reported through
     * ErrorUtils.toastError instead of a plain toast.
     */
    private void loginWithPassword(String phone, String password) {
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().pwdLogin(new PwdLoginRequest(phone, password, "android"))
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<AccountToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<AccountToken> accountTokenResponse) {
                        if (accountTokenResponse == null) {
                            ViewUtils.showOrHideProgressView(LoginNewActivity.this, false);
                            ToastUtils.show("登录失败,请重试");
                            return;
                        }
                        if (accountTokenResponse.status == 0 && accountTokenResponse.data != null) {
                            updateUserEntity(phone, accountTokenResponse.data.getToken(), accountTokenResponse.data.getId(), accountTokenResponse.data.getRoleType());
                            loginSuccess(accountTokenResponse.data.getToken());
                        } else {
                            ViewUtils.showOrHideProgressView(LoginNewActivity.this, false);
                            ErrorUtils.toastError(accountTokenResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(LoginNewActivity.this, false);
                        ToastUtils.show("登录失败，请重试");
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * Runs after updateUserEntity in both login paths. Any reply hides the progress view. Note
     * that this response is checked against 200, while the login responses are checked against 0.
     */
    public void loginSuccess(String accessToken) {
        DataRepository.getInstance().getDoctorInfo()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<DoctorInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<DoctorInfo> doctorInfoResponse) {
                        ViewUtils.showOrHideProgressView(LoginNewActivity.this, false);
                        if (doctorInfoResponse.getStatus() == 200) {
                            ApphelperKt.Companion.updateDoctorInfo(doctorInfoResponse.data);
                            RongCloud.connect();
                            ActivityUtils.startActivity(LoginNewActivity.this, new Intent(LoginNewActivity.this, HomeActivity.class), null);
                            // Finishing removes the login screen, so going back from HomeActivity
                            // does not return here.
                            finish();
                        } else {
                            // On other statuses the user stays on this screen, but the token saved
                            // by updateUserEntity stays saved.
                            ToastUtils.show("用户信息获取失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(LoginNewActivity.this, false);
                        ToastUtils.show("网络出错，请重试");
                    }
                });
    }

    /**
     * Writes phone, token, user id and role into the current account and saves it, then updates
     * the access token separately.
     */
    private void updateUserEntity(String phone, String accessToken, String id, String roleCode) {
        AccountManager instance = AccountManager.get();
        UserEntity accountData = instance.getAccount();
        accountData.setPhoneNumber(phone);
        accountData.setAuthToken(accessToken);
        accountData.setUserId(id);
        accountData.setRoleType(roleCode);
        instance.saveAccount(accountData, true);
        instance.updateAccountAccessToken(accessToken);
    }

}
