/*
 * Runs phone-number login by either password or SMS code. It tracks the current mode and the
 * latest field values, and tells the view to enable submit only when the current mode's fields are
 * filled. attach must be called before start or any request, because it creates the
 * CompositeDisposable that each request's onSubscribe adds to. detach clears it. On a zero-status
 * response, the phone number and token are saved through AccountManager before the view is told
 * about the login.
 */
package com.dordator.xzard.workflow.launch;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.data.models.AccountToken;
import com.dordator.xzard.data.models.PwdLoginRequest;
import com.dordator.xzard.data.models.SmsLoginRequest;
import com.dordator.xzard.data.models.SmsResult;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.DataSource;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.ErrorUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class LoginPresenter implements LoginContract.Presenter {

    /**
     * Mode values held in currentMode. Before start sets a mode, the field stays 0, which matches
     * neither constant.
     */
    public static final int PassWord = 1;

    public static final int VerifyCode = 2;

    /**
     * While 0, switchViaMethod changes nothing, validateInput returns false and submit sends no
     * request.
     */
    private int currentMode;

    @NonNull
    LoginContract.LoginView view;

    @NonNull
    DataSource dataSource;

    private String phoneNumber, verifyCode, password;

    /**
     * Created in attach; detach and every request's onSubscribe use it. If attach has not run
     * first, those calls fail on a null field.
     */
    private CompositeDisposable disposable;

    public LoginPresenter(@NonNull LoginContract.LoginView view) {
        this.view = view;
        dataSource = DataRepository.getInstance();
    }

    @Override
    public void start() {
        // Login opens in SMS-code mode.
        currentMode = VerifyCode;
    }

    @Override
    public void detach() {
        disposable.clear();
    }

    @Override
    public void attach() {
        disposable = new CompositeDisposable();
    }

    @Override
    public void switchViaMethod() {
        // Leaving a mode blanks that mode's secret, so a stale password or code is not carried
        // over. Submit state is then recomputed for the new mode.
        if (currentMode == PassWord) { //to verify code
            view.switchToVerifyCode();
            password = "";
            currentMode = VerifyCode;
        } else if (currentMode == VerifyCode) {
            view.switchToPassword();
            verifyCode = "";
            currentMode = PassWord;
        }
        checkSubmit();
    }

    @Override
    public void inputPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        checkSubmit();
    }

    @Override
    public void inputPassword(String password) {
        this.password = password;
        checkSubmit();
    }

    @Override
    public void inputVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        checkSubmit();
    }

    private void checkSubmit() {
        view.enableSubmit(validateInput());
    }

    /**
     * Needs the phone plus the active mode's secret. For example, in PassWord mode with phone
     * "138" and password "" the result is false, even if verifyCode is filled.
     */
    private boolean validateInput() {
        if (currentMode == PassWord) {
            return !TextUtils.isEmpty(password) && !TextUtils.isEmpty(phoneNumber);
        } else if (currentMode == VerifyCode) {
            return !TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(phoneNumber);
        } else {
            return false;
        }
    }

    @Override
    public void submit() {
        // Disabled before the request so it cannot be sent twice. onError re-enables it. A
        // non-zero status does not, so submit stays off until the next input or mode switch calls
        // checkSubmit.
        view.enableSubmit(false);
        if (currentMode == PassWord) {
            view.showProgress(true);
            PwdLoginRequest request = new PwdLoginRequest(phoneNumber, password, "android");
            dataSource.pwdLogin(request)
                    .subscribeOn(Platform.getIOSchedule())
                    .observeOn(Platform.getMainSchedule())
                    .subscribe(new SingleObserver<Response<AccountToken>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable.add(d);
                        }

                        @Override
                        public void onSuccess(Response<AccountToken> loginResponse) {
                            view.showProgress(false);
                            if (loginResponse.status == 0) {
                                // Stores the account before notifying the view, so the saved token
                                // is in place when the view reacts to the login.
                                updateUserEntity(phoneNumber, loginResponse.data.getToken());
                                loginSuccess(loginResponse.data);
                            } else {
                                ErrorUtils.toastError(loginResponse.message);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.enableSubmit(true);
                            ErrorUtils.doOnError(e);
                            view.showProgress(false);
                        }
                    });
        } else if (currentMode == VerifyCode) {
            view.showProgress(true);
            SmsLoginRequest request = new SmsLoginRequest(phoneNumber, verifyCode, "android");
            dataSource.smsLogin(request)
                    .subscribeOn(Platform.getIOSchedule())
                    .observeOn(Platform.getMainSchedule())
                    .subscribe(new SingleObserver<Response<AccountToken>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable.add(d);
                        }

                        @Override
                        public void onSuccess(Response<AccountToken> loginResponse) {
                            // Unlike the password path, progress is hidden here only after the
                            // response has been handled.
                            if (loginResponse.status == 0) { //success
                                updateUserEntity(phoneNumber, loginResponse.data.getToken());
                                loginSuccess(loginResponse.data);
                            } else {
                                ErrorUtils.toastError(loginResponse.message);
                            }
                            view.showProgress(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.enableSubmit(true);
                            ErrorUtils.doOnError(e);
                            view.showProgress(false);
                        }
                    });
        }
    }

    /**
     * Loads the stored account, overwrites its phone number and auth token, and saves it with the
     * flag set to true.
     */
    private void updateUserEntity(String phoneNumber, String token) {
        AccountManager accountManager = AccountManager.get();
        UserEntity userEntity = accountManager.getAccount();
        userEntity.setPhoneNumber(phoneNumber);
        userEntity.setAuthToken(token);
        accountManager.saveAccount(userEntity, true);
    }

    private void loginSuccess(AccountToken account) {
        view.loginSuccess(account.getToken());
    }

    @Override
    public void triggerVerifyCode() {
        // The button is disabled for the request. It comes back only on a non-zero status or an
        // error; after a successful send it stays disabled.
        view.enableVerifyBtn(false);
        view.showProgress(true);
        // Sends whatever phoneNumber last received from inputPhoneNumber. No check is made here
        // that it is non-empty.
        dataSource.sms(phoneNumber)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<SmsResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<SmsResult> smsResultResponse) {
                        view.showProgress(false);
                        if (smsResultResponse.status != 0) {
                            view.enableVerifyBtn(true);
                            ErrorUtils.toastError(smsResultResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.enableVerifyBtn(true);
                        ErrorUtils.doOnError(e);
                        view.showProgress(false);
                    }
                });
    }
}
