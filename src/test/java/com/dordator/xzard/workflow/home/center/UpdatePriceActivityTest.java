/*
 * Tests the consultation fee row of my centre against the TestServer backend. Each test builds the
 * real HomeActivity on the mine tab, waits for the centre fragment to be laid out and clicks the
 * fee row through tapFeeRow. Whatever the fragment's host activity starts next is then checked.
 * For a certified doctor, that started Intent is replayed into UpdatePriceActivity and walked
 * through the price list dialog, the custom price DialogFragment and the save menu item, and the
 * stored price is read back from the repository. For a new doctor, the row shows a tip dialog and
 * starts no screen.
 */
package com.dordator.xzard.workflow.home.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMMyCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The consultation fee from my centre's "问诊费用" row: UpdatePriceActivity and its custom
 * price dialog's checks; an uncertified doctor is sent to certification instead.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePriceActivityTest {

    /**
     * Returns the centre tab only once its view exists, and null before that, so tapFeeRow can
     * poll on it.
     */
    private static Fragment myCentre(HomeActivity home) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            // A fragment can be attached before its view is created, and clicking through a null
            // view would throw.
            if (tab instanceof TCMMyCenterFragment && tab.getView() != null) {
                return tab;
            }
        }
        return null;
    }

    private static Fragment tapFeeRow() {
        // EXTRA_SHOW_POSITION set to POSITION_MINE makes the centre tab the shown one. setup()
        // drives the activity through create, start and resume.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomeActivity.class).putExtra(HomeActivity.EXTRA_SHOW_POSITION, HomeActivity.POSITION_MINE))
                .setup().get();
        // The tab is added asynchronously, so the click has to wait for it.
        TestServer.waitUntil(() -> myCentre(home) != null);
        myCentre(home).getView().findViewById(R.id.ask_fee_layout).performClick();
        return myCentre(home);
    }

    @Test
    public void theFeeRowSetsTheDoctorsFeeThroughTheCustomPriceDialog() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        Fragment centre = tapFeeRow();
        // getNextStartedActivity removes the recorded Intent, so a second call here would give
        // null.
        Intent next = shadowOf(centre.requireActivity()).getNextStartedActivity();
        assertEquals(UpdatePriceActivity.class.getName(), next.getComponent().getClassName());
        UpdatePriceActivity screen = Robolectric.buildActivity(UpdatePriceActivity.class, next).setup().get();
        TextView price = screen.findViewById(R.id.tv_price);
        // The current fee arrives from the server after the screen opens; the test account starts
        // at 0.0.
        TestServer.waitUntil(() -> "0.0".contentEquals(price.getText()));

        screen.findViewById(R.id.tv_modify_price).performClick();
        // The modify tap opens an AlertDialog list, and item 0 is the entry that brings up the
        // custom price dialog tagged "dialog".
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        TestServer.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog"))
                .getDialog().getWindow().getDecorView();
        EditText input = dialog.findViewById(R.id.et_remark);
        input.setText("1000.5");
        dialog.findViewById(R.id.tv_submit).performClick();
        // 1000.5 is over the cap, so only a toast appears and the shown price stays 0.0.
        TestServer.waitUntil(() -> "咨询费不能高于1000".equals(TestServer.lastToast()));
        assertEquals("0.0", price.getText().toString());
        input.setText("25.5");
        dialog.findViewById(R.id.tv_submit).performClick();
        // No wait here: an accepted value is written to the price view at once.
        assertEquals("25.5", price.getText().toString());

        shadowOf(screen).clickMenuItem(R.id.save);
        // The save item sends the price and the screen finishes after the answer, so finishing
        // marks the point where the server holds it.
        TestServer.waitUntil(screen::isFinishing);
        // 25.5 is exact in float, which is why a delta of 0 is enough.
        assertEquals(25.5f, DataRepository.getInstance().getPrice(null).blockingGet().data.getPrice(), 0f);
    }

    @Test
    public void anUncertifiedDoctorIsAskedToGetCertifiedFirst() {
        TestServer.loginAsNewDoctor("TCM");
        Fragment centre = tapFeeRow();
        // The tip is a child fragment of the centre tab, not of the activity.
        TestServer.waitUntil(() -> centre.getChildFragmentManager().findFragmentByTag("AuthenticationTipDialog") != null);
        assertNull(shadowOf(centre.requireActivity()).getNextStartedActivity());
    }
}
