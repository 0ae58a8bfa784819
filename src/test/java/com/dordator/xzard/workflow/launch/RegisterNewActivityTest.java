/*
 * Drives RegisterNewActivity, built with a login screen as its context, against TestServer. It
 * borrows LoginNewActivityTest's helpers to get SMS codes and to verify that the new account logs
 * in through to Home. The success path goes register, then the login screen it starts, then Home.
 * The field checks are tried without any server request. The refusal test covers an already
 * registered phone and a wrong code, then reuses the same screen.
 */
package com.dordator.xzard.workflow.launch;

import static com.dordator.xzard.TestServer.clickForToast;
import static com.dordator.xzard.workflow.launch.LoginNewActivityTest.requestSmsCode;
import static com.dordator.xzard.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.utilities.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Registering a doctor account from the login screen, the screen's checks and the server's
 * refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterNewActivityTest {

    @Before
    public void setUp() {
        // Called before each test only for its effect on the shared test server. The returned
        // instance is dropped.
        TestServer.get();
    }

    /** The register screen as the login screen's "注册医生账号" opens it. */
    private static RegisterNewActivity openRegister() {
        // A login screen is created first so the register intent is built from it, as when the
        // register screen is reached from login.
        LoginNewActivity login = LoginNewActivityTest.openLogin();
        return Robolectric.buildActivity(RegisterNewActivity.class,
                new Intent(login, RegisterNewActivity.class)).setup().get();
    }

    @Test
    public void registeringAFreshPhoneLeadsToLoginAndItsPasswordLogsIn() {
        RegisterNewActivity register = openRegister();
        // freshPhone supplies a number with no account on the server, so registering it can
        // succeed.
        String phone = TestServer.freshPhone();
        type(register, R.id.verifyCode, requestSmsCode(register, phone));
        type(register, R.id.password, "fresh123");
        ((RadioButton) register.findViewById(R.id.radiobutton_tcm_doctor)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.registerProtocol)).setChecked(true);
        // The TCM radio button was checked just before, which is why the later login must report
        // the role "TCM".
        register.findViewById(R.id.registerBtn).performClick();
        // On success the register screen starts the login screen. That exact intent builds the
        // LoginNewActivity below, so the login runs on whatever registration handed over.
        Intent next = TestServer.nextStartedActivity(register);
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("注册成功", TestServer.lastToast());

        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class, next).setup().get();
        type(login, R.id.phoneNumber, phone);
        type(login, R.id.password, "fresh123");
        ((CheckBox) login.findViewById(R.id.registerProtocol)).setChecked(true);
        // The password chosen at registration must be enough to log in, reach Home and get a token
        // the server accepts.
        LoginNewActivityTest.submitReachesHome(login, R.id.submit);
        assertEquals("TCM", AccountManager.get().getAccount().getRoleType());
    }

    @Test
    public void theScreenChecksItsFieldsBeforeAsking() {
        RegisterNewActivity register = openRegister();
        // The two buttons report a missing phone with different texts, 请输入手机号 and 请输入手机号码, so each
        // is asserted on its own.
        assertEquals("请输入手机号", clickForToast(register, R.id.verifyCodeBtn));
        assertEquals("请输入手机号码", clickForToast(register, R.id.registerBtn));
        type(register, R.id.phoneNumber, TestServer.freshPhone());
        assertEquals("请输入验证码", clickForToast(register, R.id.registerBtn));
        // Any code text passes the screen's own check. It is only judged by the server, which
        // these clicks never reach.
        type(register, R.id.verifyCode, "123456");
        assertEquals("请输入密码", clickForToast(register, R.id.registerBtn));
        type(register, R.id.password, "fresh123");
        assertEquals("请同意用户协议", clickForToast(register, R.id.registerBtn));
        // All the refused clicks must leave the screen where it is.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void theServerRefusesARegisteredPhoneAndAWrongCode() {
        RegisterNewActivity register = openRegister();
        // WESTERN_DOCTOR already has an account, so even the correct issued code must end in 注册失败.
        type(register, R.id.verifyCode, requestSmsCode(register, TestServer.WESTERN_DOCTOR));
        type(register, R.id.password, "another1");
        ((CheckBox) register.findViewById(R.id.registerProtocol)).setChecked(true);
        register.findViewById(R.id.registerBtn).performClick();
        TestServer.waitUntil(() -> "注册失败".equals(TestServer.lastToast()));

        // A new screen is used for the second attempt so no state remains from the first one.
        register = openRegister();
        String code = requestSmsCode(register, TestServer.freshPhone());
        // Types a code that surely differs from the one issued: 000000, or 111111 when 000000
        // happens to be the issued code.
        type(register, R.id.verifyCode, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.password, "another1");
        ((CheckBox) register.findViewById(R.id.registerProtocol)).setChecked(true);
        register.findViewById(R.id.registerBtn).performClick();
        TestServer.waitUntil(() -> "注册失败".equals(TestServer.lastToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
        // Neither attempt made an account: the fresh phone still has none, so its right code
        // registers it now.
        type(register, R.id.verifyCode, code);
        // Same screen and fields, with only the code corrected. Success here relies on the fresh
        // phone's code still being valid after the wrong attempt.
        register.findViewById(R.id.registerBtn).performClick();
        TestServer.waitUntil(() -> "注册成功".equals(TestServer.lastToast()));
    }
}
