/*
 * Checks that the prescribing entries stop early for a newly registered TCM doctor who is
 * uncertified and has no signature. On the home fragment, each of three prescribing entries must
 * show AuthenticationTipDialog and start nothing. On the prescription page, submitting must show
 * SignTipDialog under "signDialog" and leave the server with no prescription record.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import static com.dordator.xzard.workjava.tcm.TcmSteps.dialog;
import static com.dordator.xzard.workjava.tcm.TcmSteps.editHerbs;
import static com.dordator.xzard.workjava.tcm.TcmSteps.fillPrescription;
import static com.dordator.xzard.workjava.tcm.TcmSteps.start;
import static com.dordator.xzard.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workjava.dialog.AuthenticationTipDialog;
import com.dordator.xzard.workjava.tcm.TcmSteps;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMHomeFragment;
import com.dordator.xzard.workjava.tcm.mycenter.dialog.SignTipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "cert" and "sig" gates of TCM prescribing, for a new doctor (uncertified, no signature). */
@RunWith(RobolectricTestRunner.class)
public class TCMPrescribingGatesTest {

    @Before
    public void setUp() {
        TestServer.loginAsNewDoctor("TCM");
    }

    @Test
    public void anUncertifiedDoctorGetsTheAuthenticationTipInsteadOfThePatientList() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TCMHomeFragment fragment = new TCMHomeFragment();
        // TCMHomeFragment is hosted in a plain FragmentActivity, so no home tabs are needed.
        // commitNow attaches it at once, so its view exists on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The prescribing entries sit in the header of the fragment's list adapter, not in the
        // fragment's own layout.
        android.view.View header = TcmSteps.adapter(fragment.getView(), R.id.rec_view).getHeaderLayout();
        for (int entry : new int[] {R.id.online_prescription_layout, R.id.take_photo_pre_layout,
                R.id.agreement_prescription_layout}) {
            header.findViewById(entry).performClick();
            TestServer.waitUntil(() -> fragment.getChildFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof AuthenticationTipDialog));
            // The tip replaces navigation, so nothing may have been started.
            assertNull(shadowOf(home).getNextStartedActivity());
            // Dismisses the open tip so the next entry starts clean. Every child fragment is cast
            // to AuthenticationTipDialog, so any other child fragment would throw
            // ClassCastException.
            fragment.getChildFragmentManager().getFragments().forEach(f -> ((AuthenticationTipDialog) f).dismissAllowingStateLoss());
        }
    }

    @Test
    public void aDoctorWithoutSignatureIsAskedToSignAndNothingIsSent() {
        // Opening the page directly skips the gated home entries, so the signature check is the
        // only thing that can stop the submission.
        TCMOnLineOpenRpActivity page = start(TCMOnLineOpenRpActivity.class, TCMOnLineOpenRpActivity.getIntent(
                RuntimeEnvironment.getApplication(), null, "2", null, null, "decoction"));
        page.etPhone.setText("13912345678");
        editHerbs(page, "hq", "20");
        fillPrescription(page, "周敏", "女", "36", "胃痛");
        tap(page.findViewById(R.id.btn_submit));
        assertTrue(dialog(page, "signDialog") instanceof SignTipDialog);
        // A total of 0 shows the server kept no prescription for this new doctor.
        assertEquals(0, DataRepository.getInstance().getTCMPrescriptionRecordList(null, null, null, 1)
                .blockingFirst().data.total);
    }
}
