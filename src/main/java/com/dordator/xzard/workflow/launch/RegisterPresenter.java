/*
 * Handles phone registration with an SMS code and password. Each input method stores its value and
 * calls checkSubmit, which enables submit only when all fields pass. submitInfo posts the account
 * and, on success, saves the phone number and token through AccountManager, then hands them to the
 * view. requestVerifyCode asks for an SMS code. Both requests run on the IO scheduler, deliver on
 * the main scheduler and add their Disposable to a composite that detach clears.
 */
package com.dordator.xzard.workflow.launch;

import android.text.TextUtils;

import com.dordator.base.common.dev.LogUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.data.models.AccountInfo;
import com.dordator.xzard.data.models.AccountToken;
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

public final class RegisterPresenter implements RegisterContract.Presenter {

    private RegisterContract.View view;

    private DataSource dataSource;

    /**
     * Starts true, so the protocol counts as accepted until inputProtocol(false) is called.
     */
    private boolean checkProtocol;

    private String phoneNumber, code, password;

    /**
     * Created in the constructor rather than in attach, so requests and detach work without attach
     * being called.
     */
    private CompositeDisposable disposable;

    public RegisterPresenter(RegisterContract.View view) {
        checkProtocol = true;
        dataSource = DataRepository.getInstance();
        disposable = new CompositeDisposable();
        this.view = view;
    }

    @Override
    public void detach() {
        disposable.clear();
    }

    @Override
    public void inputProtocol(boolean check) {
        checkProtocol = check;
        checkSubmit();
    }

    @Override
    public void inputPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        checkSubmit();
    }

    @Override
    public void inputVerifyCode(String code) {
        this.code = code;
        checkSubmit();
    }

    @Override
    public void inputPassword(String password) {
        this.password = password;
        checkSubmit();
    }

    /**
     * Only checks that the number is non-empty; no format or length check is made.
     */
    @Override
    public boolean validatePhoneNumber() {
        return !TextUtils.isEmpty(phoneNumber);
    }

    @Override
    public void submitInfo() {
        view.showProgress(true);
        AccountInfo accountInfo = new AccountInfo(phoneNumber, code, password,"android");
        dataSource.account(accountInfo)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<AccountToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<AccountToken> accountTokenResponse) {
                        view.showProgress(false);
                        // Only a positive status is treated as failure. Zero or negative takes the
                        // success path and reads data's token.
                        if (accountTokenResponse.status > 0) {
                            view.showMessage(accountTokenResponse.message);
                        } else {
                            updateUserEntity(phoneNumber, accountTokenResponse.data.getToken());
                            view.saveToken(accountTokenResponse.data.getToken(), phoneNumber);
                            view.registerSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showProgress(false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    private void updateUserEntity(String phoneNumber, String token) {
        AccountManager accountManager = AccountManager.get();
        UserEntity userEntity = accountManager.getAccount();
        userEntity.setPhoneNumber(phoneNumber);
        userEntity.setAuthToken(token);
        accountManager.saveAccount(userEntity, true);
    }

    public void checkSubmit() {
        boolean enable = true;
        enable = enable && checkProtocol;
        enable = enable && validatePhoneNumber();
        enable = enable && !TextUtils.isEmpty(password);
        // The code must be exactly 4 characters. For example, with the protocol accepted, phone
        // "1" and password "x", code "123" leaves submit disabled and "1234" enables it.
        enable = enable && !TextUtils.isEmpty(code) && (code.length() == 4);
        view.enableSubmitState(enable);
    }

    @Override
    public void requestVerifyCode() {
        view.showProgress(true);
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
                        // Same rule as submitInfo: positive status is an error. Otherwise the SMS
                        // result's message is only logged.
                        if (smsResultResponse.status > 0) {
                            ErrorUtils.toastError(smsResultResponse.message);
                        } else {
                            LogUtils.i(smsResultResponse.data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showProgress(false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    /**
     * attach and start do nothing here; all setup happens in the constructor.
     */
    @Override
    public void attach() {
        
    }

    @Override
    public void start() {
        
    }

}
