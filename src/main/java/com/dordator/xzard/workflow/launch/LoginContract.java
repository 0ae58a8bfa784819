/*
 * Pairs the login presenter with its view. The view forwards each field edit and button press to
 * the Presenter. The presenter drives the view back by enabling buttons, toggling progress,
 * swapping between password and SMS-code entry, and reporting the token on success.
 */
package com.dordator.xzard.workflow.launch;

import com.dordator.xzard.workflow.BasePresenter;
import com.dordator.xzard.workflow.BaseView;

public interface LoginContract {

    interface Presenter extends BasePresenter {
        /**
         * Toggles between password login and SMS verify-code login.
         */
        void switchViaMethod();

        void inputPhoneNumber(String phoneNumber);

        void inputPassword(String password);

        void inputVerifyCode(String verifyCode);

        void submit();

        void triggerVerifyCode();
    }

    interface LoginView extends BaseView<Presenter> {
        void showProgress(boolean visible);
        
        void enableSubmit(boolean enable);

        void enableVerifyBtn(boolean enable);

        void switchToVerifyCode();

        void switchToPassword();

        void loginSuccess(String token);
    }
}
