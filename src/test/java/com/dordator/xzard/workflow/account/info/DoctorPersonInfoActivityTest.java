/*
 * Tests the introduction and skills screen, IntroSelfActivity, opened from
 * DoctorPersonInfoActivity, and the read-only basic info of a certified doctor. The controller
 * field holds the info screen, so a test can pause and resume it to see the saved state. openIntro
 * builds the intro screen from the intent recorded by the row's click. openInfo waits for a given
 * intro status text, so every test goes on only after the page has loaded. newDoctor passes it
 * 去完善, and the certified case passes 已完善.
 */
package com.dordator.xzard.workflow.account.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.DoctorInfo;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.approve.ApproveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The introduction and skills, from the personal info screen. */
@RunWith(RobolectricTestRunner.class)
public class DoctorPersonInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openInfo and read by openIntro and the tests, so openInfo has to run first in each
     * test.
     */
    private ActivityController<DoctorPersonInfoActivity> controller;

    /** A new doctor, after the one before logged out (which clears the kept account). */
    private void newDoctor() {
        AccountManager.get().deleteAccount();
        TestServer.loginAsNewDoctor("XiYi");
        openInfo("去完善");
    }

    private void openInfo(String done) {
        controller = Robolectric.buildActivity(DoctorPersonInfoActivity.class,
                new Intent(app, DoctorPersonInfoActivity.class)).setup();
        TextView status = controller.get().findViewById(R.id.tv_person_intro_status);
        // done is compared with contentEquals, since getText returns a CharSequence rather than a
        // String.
        TestServer.waitUntil(() -> done.contentEquals(status.getText()));
    }

    private IntroSelfActivity openIntro() {
        controller.get().findViewById(R.id.geren_introduce_Layout).performClick();
        return Robolectric.buildActivity(IntroSelfActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void introductionAndSkillsAreKeptAndShowAsDone() {
        newDoctor();
        IntroSelfActivity intro = openIntro();
        ((EditText) intro.findViewById(R.id.introSelfText)).setText("从事呼吸内科临床工作八年。");
        ((EditText) intro.findViewById(R.id.virtueSelfText)).setText("哮喘、慢阻肺");
        shadowOf(intro).clickMenuItem(R.id.save);
        TestServer.waitUntil(intro::isFinishing);

        // Pausing and resuming the info screen makes the intro row come to read 已完善, and the
        // server must hold both texts, joined here by a slash.
        controller.pause().resume();
        TextView status = controller.get().findViewById(R.id.tv_person_intro_status);
        TestServer.waitUntil(() -> "已完善".contentEquals(status.getText()));
        DoctorInfo doctor = DataRepository.getInstance().getDoctorInfo().blockingGet().data;
        assertEquals("从事呼吸内科临床工作八年。/哮喘、慢阻肺", doctor.getDesc() + "/" + doctor.getSkill());
        // Opening the intro screen again must load the saved skills back into their field.
        assertEquals("哮喘、慢阻肺", ((EditText) openIntro().findViewById(R.id.virtueSelfText)).getText().toString());
    }

    @Test
    public void anEmptySkillsTextIsNotSent() {
        newDoctor();
        IntroSelfActivity intro = openIntro();
        ((EditText) intro.findViewById(R.id.introSelfText)).setText("从事呼吸内科临床工作八年。");
        // Only the introduction is filled, so saving must toast 内容不允许为空, keep the screen open, and
        // leave the server's description empty.
        shadowOf(intro).clickMenuItem(R.id.save);
        TestServer.waitUntil(() -> "内容不允许为空".equals(TestServer.lastToast()));
        assertFalse(intro.isFinishing());
        assertEquals("", DataRepository.getInstance().getDoctorInfo().blockingGet().data.getDesc());
    }

    @Test
    public void basicInfoOfACertifiedDoctorIsShownReadOnly() {
        // The certified account opens with the intro already 已完善; its basic info row starts
        // ApproveActivity, which must show the kept hospital, department and title, hide submit,
        // and disable the name field.
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        openInfo("已完善");
        controller.get().findViewById(R.id.baseInfoLayout).performClick();
        ApproveActivity approve = Robolectric.buildActivity(ApproveActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        TextView hospital = approve.findViewById(R.id.hospitalName);
        TestServer.waitUntil(() -> "北京协和医院".contentEquals(hospital.getText()));
        assertEquals("心血管内科 主治医师", ((TextView) approve.findViewById(R.id.departName)).getText() + " "
                + ((TextView) approve.findViewById(R.id.titleView)).getText());
        assertEquals(View.GONE, approve.findViewById(R.id.submitView).getVisibility());
        assertFalse(approve.findViewById(R.id.nameView).isEnabled());
    }
}
