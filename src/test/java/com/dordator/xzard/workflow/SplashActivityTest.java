package com.dordator.xzard.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.workflow.launch.LoginNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The first start: the privacy agreement, then (accepted, no account yet) the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity splash;

    @Before
    public void setUp() {
        TestServer.get();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickInPrivacyDialog(int id) {
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("privacyDialog");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(id).performClick();
    }

    @Test
    public void acceptingThePrivacyAgreementLeadsToLogin() throws InterruptedException {
        clickInPrivacyDialog(R.id.tv_sava_dialog_confirg);
        assertTrue(XzArdApp.isAgreePrivacy());
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningClosesTheApp() {
        clickInPrivacyDialog(R.id.tv_sava_dialog_cancel);
        assertFalse(XzArdApp.isAgreePrivacy());
        assertTrue(splash.isFinishing());
    }
}
