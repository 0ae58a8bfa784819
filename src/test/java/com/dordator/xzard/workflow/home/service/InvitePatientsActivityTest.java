/*
 * Builds InvitePatientsActivity from a hand-made HcpBean whose approved flag selects the case
 * under test. For an approved doctor, the screen loads a QR URL; the test decodes the QR image
 * through TestServer, tries the WeChat share, and shows QRInviteDialog to check that it draws its
 * own code. For an unapproved doctor, the screen shows its empty view and no URL.
 */
package com.dordator.xzard.workflow.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.ServiceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Inviting patients with the doctor's QR code (InvitePatientsActivity, QRInviteDialog) and
 * the WeChat share, which reaches no WeChat app here.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitePatientsActivityTest {

    /**
     * Only approved differs between the tests; the other fields are fixed display data.
     */
    private static ServiceBean.HcpBean hcp(boolean approved) {
        ServiceBean.HcpBean bean = new ServiceBean.HcpBean();
        bean.name = "王明";
        bean.phone = TestServer.WESTERN_DOCTOR;
        bean.approved = approved;
        bean.hospital = "北京协和医院";
        bean.department = "心内科";
        bean.title = "主任医师";
        return bean;
    }

    @Test
    public void showsTheDoctorsInvitationCodeAndSharesToWeChat() throws Exception {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        InvitePatientsActivity screen = Robolectric.buildActivity(InvitePatientsActivity.class,
                InvitePatientsActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), hcp(true))).setup().get();
        // getQrUrl stays empty until the code has been fetched, so this polls for it.
        TestServer.waitUntil(() -> !screen.getQrUrl().isEmpty());
        // The decoded QR content is a share link whose id is 1001.
        assertEquals("https://share-host.example/share?id=1001", TestServer.scanQrCode(screen.getQrUrl()));
        assertEquals("王明", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());

        // WeChat share: the SDK finds no WeChat app and nothing else opens.
        screen.findViewById(R.id.one_layout).performClick();
        TestServer.waitUntil(() -> true);
        // No activity was started by the share tap.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());

        // The first tab's QR button shows the same code in a dialog.
        new QRInviteDialog().setHcpBean(hcp(true)).show(screen.getSupportFragmentManager(), "QRInviteDialog");
        // The dialog is shown over the same screen and passes once its QR ImageView has a
        // drawable.
        TestServer.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("QRInviteDialog").getView()
                .<ImageView>findViewById(R.id.iv_qr).getDrawable() != null);
    }

    @Test
    public void anUncertifiedDoctorIsAskedToCertifyInsteadOfShownACode() {
        TestServer.loginAsNewDoctor("XiYi");
        InvitePatientsActivity screen = Robolectric.buildActivity(InvitePatientsActivity.class,
                InvitePatientsActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), hcp(false))).setup().get();
        TestServer.waitUntil(() -> true);
        // An unapproved doctor sees the empty view asking for certification instead of a code.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        // The QR URL stays empty because no code is fetched for an unapproved doctor.
        assertEquals("", screen.getQrUrl());
    }
}
