/*
 * Tests the settings screen against the TestServer backend: logging out, deleting the account and
 * the agreement links. Logging out and deleting both go through confirm. It clicks a row, idles
 * the main looper so the "dialog" fragment is shown, taps its confirm button and returns the
 * screen started afterwards. detailStatus then replays the token saved before the action to show
 * the server no longer accepts it. The agreement test follows Intents from settings to
 * AgreementActivity to WebViewActivity without starting the web pages.
 */
package com.dordator.xzard.workflow.home.center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.PwdLoginRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.launch.LoginNewActivity;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMMyCenterFragmentTest;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Settings: logging out, deleting the account, the agreements.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    /** The envelope status getDetail answers for the token. */
    static int detailStatus(String token) throws Exception {
        // A raw HttpURLConnection sends the old token exactly as given, whatever the app's own
        // account state holds after the action.
        HttpURLConnection http = (HttpURLConnection) new URL(TestServer.get().baseUrl()
                + "/daoqun-hcp/hcp/getDetail").openConnection();
        http.setRequestProperty("x-token", token);
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            // The check reads the status field of the JSON body. getInputStream throws on an HTTP
            // error code, so a 401 is only seen when it comes inside a successful response.
            return JsonParser.parseReader(in).getAsJsonObject().get("status").getAsInt();
        }
    }

    /** Confirms the settings dialog the row opens; answers the screen started then. */
    static Intent confirm(UserSettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        // Idling lets the row's fragment transaction commit, so the dialog exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        return TestServer.nextStartedActivity(settings);
    }

    @Test
    public void loggingOutEndsTheTokenAndOpensTheLogin() throws Exception {
        TestServer.loginAsNewDoctor("XiYi");
        // The token is read before confirming, because the test still needs it once the session
        // has ended.
        String token = AccountManager.get().getAccount().getAuthToken();
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class,
                TCMMyCenterFragmentTest.clickInMyCentre(R.id.setting_layout)).setup().get();
        assertEquals(LoginNewActivity.class.getName(), confirm(settings, R.id.exit).getComponent().getClassName());
        assertEquals(401, detailStatus(token));
    }

    @Test
    public void aDeletedAccountCanNotLogIn() throws Exception {
        // The returned phone is used later to retry a password login with the deleted account.
        String phone = TestServer.loginAsNewDoctor("TCM");
        String token = AccountManager.get().getAccount().getAuthToken();
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class)).setup().get();
        assertEquals(LoginNewActivity.class.getName(),
                confirm(settings, R.id.delete_account).getComponent().getClassName());
        assertEquals(401, detailStatus(token));
        // A fresh login with the same phone and password must come back refused, carrying the
        // deleted-account message instead of a session.
        Response<?> again = DataRepository.getInstance()
                .pwdLogin(new PwdLoginRequest(phone, TestServer.PASSWORD, "android")).blockingGet();
        assertEquals("该账号已注销", again.message);
    }

    @Test
    public void theAgreementsOpenTheirPages() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class)).setup().get();
        settings.findViewById(R.id.see_agreement).performClick();
        AgreementActivity agreements = Robolectric.buildActivity(AgreementActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // rows and urls are parallel arrays: index i pairs a row with the page address its click
        // must carry in extra_url.
        int[] rows = {R.id.register_agreement_layout, R.id.privacy_agreement_layout};
        String[] urls = {"https://portal.example/register/registAgreement", "https://portal-dev.example/agreement"};
        for (int i = 0; i < rows.length; i++) {
            agreements.findViewById(rows[i]).performClick();
            // Each click's Intent is removed as it is read, so every pass of the loop sees only
            // its own row's Intent.
            Intent page = shadowOf(agreements).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("extra_url"));
        }
    }
}
