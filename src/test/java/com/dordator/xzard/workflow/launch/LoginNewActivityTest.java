/*
 * Exercises LoginNewActivity against TestServer in its two modes, password and SMS code, which
 * switchViaMethod toggles. The package-level helpers openLogin, requestSmsCode and
 * submitReachesHome are also called by RegisterNewActivityTest, so a change to them affects both
 * classes. A successful login is proven by HomeActivity being started next and by an authenticated
 * repository call returning 200. A refusal is proven by the expected toast and by no activity
 * being started.
 */
package com.dordator.xzard.workflow.launch;

import static com.dordator.xzard.TestServer.type;
import static com.dordator.xzard.TestServer.clickForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Logging in by password (remembered) or SMS code, the screen's checks and the server's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    @Before
    public void setUp() {
        // Called before each test only for its effect on the shared test server. The returned
        // instance is dropped.
        TestServer.get();
    }

    /** The login screen as JumpUtils.jumpLoginPage opens it. */
    static LoginNewActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setup() takes the activity through create, start and resume. The returned screen
        // therefore has its layout inflated and any remembered credentials already filled in.
        return Robolectric.buildActivity(LoginNewActivity.class, intent).setup().get();
    }

    /** Asks for a code on the screen and answers the one the server sent. */
    static String requestSmsCode(Activity screen, String phone) {
        type(screen, R.id.phoneNumber, phone);
        screen.findViewById(R.id.verifyCodeBtn).performClick();
        // The code is read back from the server, not from the UI. Waiting for the success toast
        // first ensures the server has issued a code for this phone before lastSmsCode asks for
        // it.
        TestServer.waitUntil(() -> "验证码发送成功".equals(TestServer.lastToast()));
        return TestServer.get().lastSmsCode(phone);
    }

    /** Submits and checks that Home opens with a token the server accepts kept in the account. */
    static void submitReachesHome(Activity screen, int submitId) {
        screen.findViewById(submitId).performClick();
        // nextAfterLogin yields the intent the screen started once login finished, and its target
        // must be HomeActivity.
        assertEquals(HomeActivity.class.getName(),
                TestServer.nextAfterLogin(screen).getComponent().getClassName());
        // Fetching doctor info needs the stored token, so a status of 200 shows that the login
        // kept a token the server honours.
        assertEquals(200, DataRepository.getInstance().getDoctorInfo().blockingGet().status);
    }

    @Test
    public void passwordLoginReachesHomeAndRemembersThePassword() {
        // Both checkboxes are set. The remember box is set so the credentials are kept, and the
        // protocol box is set because submitting without it only produces a toast.
        LoginNewActivity login = openLogin();
        type(login, R.id.phoneNumber, TestServer.WESTERN_DOCTOR);
        type(login, R.id.password, TestServer.PASSWORD);
        ((CheckBox) login.findViewById(R.id.radiobutton_remember_pwd)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.registerProtocol)).setChecked(true);
        submitReachesHome(login, R.id.submit);
        assertEquals(TestServer.WESTERN_DOCTOR, AccountManager.get().getAccount().getPhoneNumber());

        // A second, fresh screen must come up with phone and password already filled in, which
        // proves the remembered credentials are read back when the screen is created.
        LoginNewActivity again = openLogin();
        assertEquals(TestServer.WESTERN_DOCTOR,
                ((EditText) again.findViewById(R.id.phoneNumber)).getText().toString());
        assertEquals(TestServer.PASSWORD, ((EditText) again.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void smsLoginReachesHome() {
        LoginNewActivity login = openLogin();
        // Switches to SMS-code mode. The code typed next is whatever the server issued for the TCM
        // doctor.
        login.findViewById(R.id.switchViaMethod).performClick();
        type(login, R.id.verifyCode, requestSmsCode(login, TestServer.TCM_DOCTOR));
        ((CheckBox) login.findViewById(R.id.registerProtocol)).setChecked(true);
        submitReachesHome(login, R.id.submit);
        // The role type confirms that the account kept after SMS login is the TCM doctor's.
        assertEquals("TCM", AccountManager.get().getAccount().getRoleType());
    }

    @Test
    public void theScreenChecksItsFieldsBeforeAsking() {
        // Each missing field is reported in order: phone, then password, then protocol, and in SMS
        // mode the code. clickForToast answers the toast each click produced, and the get-code
        // button also refuses without a phone.
        LoginNewActivity login = openLogin();
        assertEquals("请输入手机号", clickForToast(login, R.id.submit));
        assertEquals("请输入手机号", clickForToast(login, R.id.verifyCodeBtn));
        type(login, R.id.phoneNumber, TestServer.WESTERN_DOCTOR);
        assertEquals("请输入密码", clickForToast(login, R.id.submit));
        type(login, R.id.password, TestServer.PASSWORD);
        assertEquals("请同意用户协议", clickForToast(login, R.id.submit));
        // In SMS mode the typed password no longer counts, so with phone and protocol set the
        // missing code is what gets reported.
        login.findViewById(R.id.switchViaMethod).performClick();
        ((CheckBox) login.findViewById(R.id.registerProtocol)).setChecked(true);
        assertEquals("请输入验证码", clickForToast(login, R.id.submit));
        // None of the refused clicks may have started another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theServerRefusesAWrongPasswordAndAWrongCode() {
        LoginNewActivity login = openLogin();
        type(login, R.id.phoneNumber, TestServer.WESTERN_DOCTOR);
        // The phone and protocol are valid and only the password is wrong, so the refusal must
        // come from the server rather than from the screen's own checks.
        type(login, R.id.password, "not-the-password");
        ((CheckBox) login.findViewById(R.id.registerProtocol)).setChecked(true);
        login.findViewById(R.id.submit).performClick();
        TestServer.waitUntil(() -> "手机号或密码错误".equals(TestServer.lastToast()));

        login.findViewById(R.id.switchViaMethod).performClick();
        String code = requestSmsCode(login, TestServer.WESTERN_DOCTOR);
        // Types a code that surely differs from the one issued: 000000, or 111111 when 000000
        // happens to be the issued code.
        type(login, R.id.verifyCode, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.submit).performClick();
        TestServer.waitUntil(() -> "验证码错误或已过期".equals(TestServer.lastToast()));
        // Neither refusal may start Home or any other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
