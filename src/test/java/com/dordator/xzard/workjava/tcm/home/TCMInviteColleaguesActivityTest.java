/*
 * Robolectric test of the invite-colleagues screen, started with the same extras the home tab
 * passes. It checks the doctor's name, waits for the QR image, decodes the repository's invite
 * address back into a registration link, and then opens the invitation-picture dialog.
 */
package com.dordator.xzard.workjava.tcm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.source.DataRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inviting colleagues from the TCM first tab: the doctor's colleague QR code, the WeChat
 * share (no WeChat app here) and the invitation picture.
 */
@RunWith(RobolectricTestRunner.class)
public class TCMInviteColleaguesActivityTest {

    @Test
    public void showsTheColleagueCodeAndMakesTheInvitationPicture() throws Exception {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        // As TCMHomeFragment starts it for "邀请同行".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCMInviteColleaguesActivity.class);
        intent.putExtra(TCMInviteColleaguesActivity.DOCTOR_NAME, "李芳");
        // An empty head URL leaves the screen without an avatar to load, so only the name and the
        // QR code need to appear.
        intent.putExtra(TCMInviteColleaguesActivity.HEAD_URL, "");
        TCMInviteColleaguesActivity screen = Robolectric.buildActivity(TCMInviteColleaguesActivity.class, intent)
                .setup().get();
        assertEquals("李芳", ((TextView) screen.findViewById(R.id.doctor_name)).getText().toString());
        TestServer.waitUntil(() -> ((ImageView) screen.findViewById(R.id.qr_image)).getDrawable() != null);
        // Reads the same invite message the screen uses, straight from the repository, as the
        // input to the QR decoding.
        String qrAddress = DataRepository.getInstance().inviteColleagues().blockingFirst().getMessage();
        // The decoded link carries the logged-in doctor's id as its hcpId parameter.
        assertEquals("https://app.example/register/doctor?hcpId=1002", TestServer.scanQrCode(qrAddress));

        // The share tap comes first, and the test carries on, so the picture flow after it runs
        // without any sharing app installed.
        screen.findViewById(R.id.wx_layout).performClick();
        screen.findViewById(R.id.three_layout).performClick();
        // The picture dialog is added asynchronously under the "dialog" tag.
        TestServer.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment picture = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        // A drawable in the dialog's image view shows that the invitation picture was made.
        assertNotNull(((ImageView) picture.getDialog().findViewById(R.id.image)).getDrawable());
    }
}
