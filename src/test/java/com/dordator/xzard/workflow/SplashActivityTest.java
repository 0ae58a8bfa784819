/*
 * Drives SplashActivity under Robolectric along each of its start paths. On a first start the
 * privacy dialog is shown, and confirming or cancelling it decides whether the app goes on. On
 * later starts the agreement is already set, and the kept account's token decides between
 * HomeActivity and LoginNewActivity. Each test builds the activity through startSplash, which also
 * drains the main looper so that posted work, such as showing the dialog or starting the next
 * screen, has run before the assertions.
 */
package com.dordator.xzard.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.dordator.base.common.dev.CrashHandler;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.launch.LoginNewActivity;

import io.rong.imlib.RongIMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the privacy agreement on the first start, then the kept token decides between login
 * and home.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Called before each test, so whatever TestServer prepares is in place before any
        // SplashActivity is built.
        TestServer.get();
    }

    /**
     * Runs the activity through create, start and resume, then idles the main looper; without the
     * idle, work the activity posts (the dialog, the next screen) would not have run when the test
     * looks for it.
     */
    private static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * Finds the dialog by its fragment tag and clicks a view inside its window; the assertNotNull
     * fails with a clear reason if the dialog was never shown, instead of a null pointer on the
     * next line.
     */
    private static void clickInPrivacyDialog(SplashActivity splash, int id) {
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("privacyDialog");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(id).performClick();
    }

    @Test
    public void acceptingThePrivacyAgreementStartsTheSdksAndLeadsToLogin() {
        SplashActivity splash = startSplash();
        // Confirming must set the agreement flag, initialise the IM client, install CrashHandler
        // as the default handler, and move on to login while finishing the splash.
        clickInPrivacyDialog(splash, R.id.tv_sava_dialog_confirg);
        assertTrue(XzArdApp.isAgreePrivacy());
        // assertSame checks identity: the client's context must be the application object itself,
        // not some other context.
        assertSame(splash.getApplication(), RongIMClient.getInstance().getContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(LoginNewActivity.class.getName(),
                TestServer.nextStartedActivity(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningClosesTheApp() {
        SplashActivity splash = startSplash();
        clickInPrivacyDialog(splash, R.id.tv_sava_dialog_cancel);
        assertFalse(XzArdApp.isAgreePrivacy());
        assertTrue(splash.isFinishing());
        // Declining must finish the splash without starting any screen, so the shadow has no next
        // started intent.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aKeptTokenOpensHome() {
        // Logging in leaves a valid token in the kept account, and setting the agreement skips the
        // dialog, so the splash goes straight to its token check.
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        XzArdApp.setIsAgreePrivacy(true);
        SplashActivity splash = startSplash();
        assertEquals(HomeActivity.class.getName(),
                TestServer.nextAfterLogin(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aTokenTheServerRejectsShowsKickedOfflineAndLeadsToLogin() {
        // Saves a token the stub server never issued into the kept account, so the splash's token
        // check gets a rejection.
        UserEntity user = AccountManager.get().getAccount();
        user.setPhoneNumber(TestServer.WESTERN_DOCTOR);
        user.setAuthToken("a-token-the-server-never-issued");
        user.setUserId("1001");
        AccountManager.get().saveAccount(user, true);
        XzArdApp.setIsAgreePrivacy(true);
        SplashActivity splash = startSplash();
        assertEquals(LoginNewActivity.class.getName(),
                TestServer.nextStartedActivity(splash).getComponent().getClassName());
        // On the rejection the splash must show the kicked-offline toast, open login and drop the
        // kept token; null and empty both count as no token.
        assertEquals(splash.getString(R.string.login_kicked_offline_by_other), TestServer.lastToast());
        assertTrue(AccountManager.get().getAuthToken() == null
                || AccountManager.get().getAuthToken().isEmpty());
    }
}
