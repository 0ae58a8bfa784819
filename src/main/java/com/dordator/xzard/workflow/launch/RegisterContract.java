/*
 * Pairs the registration presenter with its view. The view feeds protocol acceptance, phone, code
 * and password to the Presenter, and calls requestVerifyCode and submitInfo on button presses. The
 * presenter answers through submit enabling, progress, messages, token saving and a success
 * callback.
 */
package com.dordator.xzard.workflow.launch;

import com.dordator.xzard.workflow.BasePresenter;
import com.dordator.xzard.workflow.BaseView;

public interface RegisterContract {

    interface View extends BaseView<Presenter> {

        void showMessage(String message);

        void showProgress(boolean show);

        void saveToken(String token, String phoneNumber);

        void registerSuccess();

        void enableSubmitState(boolean enable);
    }

    interface Presenter extends BasePresenter {

        void inputProtocol(boolean check);

        void inputPhoneNumber(String phoneNumber);

        void inputVerifyCode(String code);

        void inputPassword(String password);

        void requestVerifyCode();

        boolean validatePhoneNumber();

        void submitInfo();
    }
}
