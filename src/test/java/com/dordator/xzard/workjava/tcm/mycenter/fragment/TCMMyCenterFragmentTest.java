/*
 * Opens the home screen, switches to the my-centre tab and clicks its rows, checking which screen
 * or dialog each click leads to. openMyCentre and clickInMyCentre are public and static, so the
 * other my-centre tests reach their screens through the same clicks. A TCM doctor's manual row
 * opens the manual page. For a newly registered, uncertified doctor, each gated row shows the
 * certification tip and starts nothing.
 */
package com.dordator.xzard.workjava.tcm.mycenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My centre's rows: the user manual, and the certification gate of the rows that need it.
 */
@RunWith(RobolectricTestRunner.class)
public class TCMMyCenterFragmentTest {

    /** Home as the login opens it, switched to the my-centre tab; answers that tab. */
    public static TCMMyCenterFragment openMyCentre() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        home.findViewById(R.id.tv_tab_mine).performClick();
        // The tab switch commits its fragment asynchronously. Idling the main looper lets the
        // fragment attach before the manager's fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof TCMMyCenterFragment) {
                return (TCMMyCenterFragment) tab;
            }
        }
        // Reached when no attached fragment is a TCMMyCenterFragment after the tab click.
        throw new AssertionError("no my-centre tab");
    }

    /** Clicks the row of my centre and answers the screen it starts. */
    public static Intent clickInMyCentre(int rowId) {
        TCMMyCenterFragment centre = openMyCentre();
        centre.getView().findViewById(rowId).performClick();
        // Returns the started intent without launching it, so the caller builds the target screen
        // with its exact extras.
        return TestServer.nextStartedActivity(centre.getActivity());
    }

    @Test
    public void manualRowShowsTheManualPage() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        Intent manual = clickInMyCentre(R.id.use_layout);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, manual).setup().get();
        assertEquals("使用手册", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // The manual is loaded into the WebView as an image URL rather than a page.
        assertEquals("https://assets.example/TCM/use_info.jpg",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void rowsNeedingCertificationAskAnUncertifiedDoctorToCertify() {
        TestServer.loginAsNewDoctor("TCM");
        TCMMyCenterFragment centre = openMyCentre();
        for (int row : new int[] {R.id.my_account_layout, R.id.withdraw_layout,
                R.id.withdraw_account_layout, R.id.bound_detail_layout, R.id.sign_layout}) {
            // Each gated row must raise the tip under the tag "AuthenticationTipDialog".
            centre.getView().findViewById(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment tip = (DialogFragment) centre.getChildFragmentManager()
                    .findFragmentByTag("AuthenticationTipDialog");
            assertNotNull(tip);
            // Dismissing the tip and idling again means the next row starts with no dialog left
            // open.
            tip.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes from the queue of started intents, so null shows that
            // this row started nothing, even after its dialog closed.
            assertNull(shadowOf(centre.getActivity()).getNextStartedActivity());
        }
    }
}
