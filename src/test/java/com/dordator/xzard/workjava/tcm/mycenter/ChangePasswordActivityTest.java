/*
 * Robolectric tests of changing the password with an SMS code, each as a new TCM doctor.
 * requestCode asks the server to send a code and reads it back from TestServer, fill types the
 * code and both password fields, and loginFor tries one login and reports either the error toast
 * or the screen reached. The first test changes the password and logs in through the screen the
 * success dialog starts; the second checks the screen's field checks in order; the third sends a
 * wrong code and checks that no success dialog appears.
 */
package com.dordator.xzard.workjava.tcm.mycenter;

import static com.dordator.xzard.TestServer.type;
import static com.dordator.xzard.TestServer.clickForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.launch.LoginNewActivity;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMMyCenterFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the password with an SMS code, then logging in again with the new one; the screen's
 * checks and a wrong code.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /** Asks for a code for the phone and answers the one the server sent. */
    static String requestCode(ChangePasswordActivity screen, String phone) {
        // The code is read from the test server's record of texts only after the send succeeded,
        // so it is the code just sent.
        type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.tv_send_code).performClick();
        TestServer.waitUntil(() -> "验证码发送成功".equals(TestServer.lastToast()));
        return TestServer.get().lastSmsCode(phone);
    }

    static void fill(ChangePasswordActivity screen, String code, String password) {
        type(screen, R.id.et_code, code);
        type(screen, R.id.et_new_password, password);
        type(screen, R.id.et_new_password_two, password);
    }

    /**
     * Returns the error toast text if the login is refused, otherwise the class name of the screen
     * started after login.
     */
    static String loginFor(LoginNewActivity login, String phone, String password) {
        // Toasts are cleared so an error toast from an earlier attempt cannot end this wait.
        ShadowToast.reset();
        type(login, R.id.phoneNumber, phone);
        type(login, R.id.password, password);
        ((CheckBox) login.findViewById(R.id.registerProtocol)).setChecked(true);
        login.findViewById(R.id.submit).performClick();
        TestServer.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                || "手机号或密码错误".equals(TestServer.lastToast()));
        // peekNextStartedActivity leaves the intent in place, and it is read again only on the
        // success branch.
        return shadowOf(login).peekNextStartedActivity() == null ? TestServer.lastToast()
                : TestServer.nextAfterLogin(login).getComponent().getClassName();
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneIsRefused() {
        String phone = TestServer.loginAsNewDoctor("TCM");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                TCMMyCenterFragmentTest.clickInMyCentre(R.id.change_pwd_layout)).setup().get();
        fill(screen, requestCode(screen, phone), "newpass456");
        screen.findViewById(R.id.submit_btn).performClick();
        // The success dialog is added asynchronously, after the server accepts the new password.
        TestServer.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("ChangePwdSuccessDialog") != null);
        DialogFragment done = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ChangePwdSuccessDialog");
        // The dialog's button sends the doctor to the login screen, whose intent is read on the
        // next line.
        done.getDialog().findViewById(R.id.button).performClick();

        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // No password was remembered, so the new one isn't either.
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
        // After the change the old password is refused and the new one reaches HomeActivity.
        assertEquals("手机号或密码错误", loginFor(login, phone, TestServer.PASSWORD));
        assertEquals(HomeActivity.class.getName(), loginFor(login, phone, "newpass456"));
    }

    @Test
    public void theScreenChecksItsFields() {
        TestServer.loginAsNewDoctor("TCM");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)).setup().get();
        // Without a phone number both sending a code and submitting are refused with the same
        // prompt.
        assertEquals("请输入手机号", clickForToast(screen, R.id.tv_send_code));
        assertEquals("请输入手机号", clickForToast(screen, R.id.submit_btn));
        type(screen, R.id.et_phone, TestServer.freshPhone());
        // The checks go in order (phone, code, password, confirmation, match), and each message
        // shows the first field that fails.
        assertEquals("验证码输入错误", clickForToast(screen, R.id.submit_btn));
        type(screen, R.id.et_code, "123456");
        assertEquals("请输入密码", clickForToast(screen, R.id.submit_btn));
        type(screen, R.id.et_new_password, "newpass456");
        assertEquals("请再次输入密码", clickForToast(screen, R.id.submit_btn));
        type(screen, R.id.et_new_password_two, "newpass789");
        assertEquals("两次密码输入不一致", clickForToast(screen, R.id.submit_btn));
        type(screen, R.id.et_new_password_two, "newpass456");
        // Every field is now filled and matching, yet the submit is still refused with the code
        // error.
        assertEquals("验证码输入错误", clickForToast(screen, R.id.submit_btn));
    }

    @Test
    public void aWrongCodeLeavesThePassword() {
        String phone = TestServer.loginAsNewDoctor("TCM");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)).setup().get();
        String code = requestCode(screen, phone);
        // Picks a code that surely differs from the one sent: 000000, unless that was the one
        // sent, in which case 111111.
        fill(screen, code.equals("000000") ? "111111" : "000000", "newpass456");
        screen.findViewById(R.id.submit_btn).performClick();
        TestServer.waitUntil(() -> "验证码错误或已过期".equals(TestServer.lastToast()));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("ChangePwdSuccessDialog"));
        // Logging in with the original password is the check that the refused change left it in
        // place.
        TestServer.login(phone, TestServer.PASSWORD);
    }
}
