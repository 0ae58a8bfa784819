/*
 * Tests, for a western-medicine doctor and a TCM doctor, that every home row and chat plugin in
 * the tables starts the expected screen. Each started screen must also build, set up and tear down
 * without failing. Each table row holds a tab position, a view tapped first (0 for none), the view
 * tapped and the expected Activity class. opensTheFirstScreens walks these rows on one
 * HomeActivity, and pluginsOpenTheirScreens walks plugin titles in a chat the same way. The home
 * tab differs by role (ServiceFragment2 or TCMHomeFragment), so each role gets its own home and
 * chat tables besides SHARED_TABS.
 */
package com.dordator.xzard.workflow.home;

import static com.dordator.xzard.workflow.home.HomeActivity.POSITION_COLLEGE;
import static com.dordator.xzard.workflow.home.HomeActivity.POSITION_HOME;
import static com.dordator.xzard.workflow.home.HomeActivity.POSITION_MESSAGE;
import static com.dordator.xzard.workflow.home.HomeActivity.POSITION_MINE;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.account.info.DoctorPersonInfoActivity;
import com.dordator.xzard.workflow.home.center.UpdatePriceActivity;
import com.dordator.xzard.workflow.home.center.UserSettingActivity;
import com.dordator.xzard.workflow.home.center.medicinerecord.MedicineRecordActivity;
import com.dordator.xzard.workflow.home.center.setting.collect.MyCollectActivity;
import com.dordator.xzard.workflow.home.patient.group.GroupActivity;
import com.dordator.xzard.workflow.home.patient.groupsendmessage.AddGroupMessageActivity;
import com.dordator.xzard.workflow.home.service.ActivitiesActivity;
import com.dordator.xzard.workflow.home.service.InvitePatientsActivity;
import com.dordator.xzard.workflow.home.service.NoticesActivity;
import com.dordator.xzard.workflow.home.service.ServiceFragment2;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.MyPharmacyFromChatActivity;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.MyPharmacyFromHomeActivity;
import com.dordator.xzard.workflow.home.service.myaccount.WithDrawAccountListActivity;
import com.dordator.xzard.workflow.home.service.myaccount.WithDrawActivity;
import com.dordator.xzard.workflow.home.patient.detail.ElectronicMedicalRecordActivity;
import com.dordator.xzard.workflow.home.service.renewal.RenewalApplyActivity;
import com.dordator.xzard.workjava.boutique.BoutiqueRecommendActivity;
import com.dordator.xzard.workjava.colleage.CollegeSearchListActivity;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity;
import com.dordator.xzard.workjava.consumer.detail.MedicineConsumerDetailActivity;
import com.dordator.xzard.workjava.form.ConsultationFormActivity;
import com.dordator.xzard.workjava.tcm.agreementprescription.PrescriptionListActivity;
import com.dordator.xzard.workjava.tcm.home.DaoQunLiveActivity;
import com.dordator.xzard.workjava.tcm.home.PrescriptionRecordListActivity;
import com.dordator.xzard.workjava.tcm.home.TCMHomeMoreMedicalActivity;
import com.dordator.xzard.workjava.tcm.home.TCMInviteColleaguesActivity;
import com.dordator.xzard.workjava.tcm.home.TCMPrescriptionListActivity;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMHomeFragment;
import com.dordator.xzard.workjava.tcm.home.todo.SomeThingToDoActivity;
import com.dordator.xzard.workjava.tcm.mycenter.ChangePasswordActivity;
import com.dordator.xzard.workjava.tcm.mycenter.SignDetailActivity;
import com.dordator.xzard.workjava.tcm.mycenter.TCMIntegralDetailActivity;
import com.dordator.xzard.workjava.tcm.mycenter.TCMMyAccountActivity;
import com.dordator.xzard.workjava.tcm.onlineprescription.TCMOnLineDraftActivity;
import com.dordator.xzard.workjava.tcm.onlineprescription.TakePhotoPrescriptionActivity;
import com.dordator.xzard.workjava.zhibo.activity.MyLiveListActivity;
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of every job reachable from home: for each role, each tab's rows and buttons, and the
 * chat's plugins, open the first screen of their job with the intent the program makes, and that
 * screen opens; the doctor leaves it again. (Each job's own test goes on from there.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Tab buttons indexed by the POSITION_ constants, since opensTheFirstScreens reads
     * TABS[position]; this order has to match those constants.
     */
    private static final int[] TABS = {R.id.tv_tab_home, R.id.tv_tab_college, R.id.tv_tab_message, R.id.tv_tab_mine};

    /** Rows of the tabs both roles have: tab, the view tapped before (0: none), row, screen. */
    private static final Object[][] SHARED_TABS = {
            {POSITION_COLLEGE, 0, R.id.search_bar_container, CollegeSearchListActivity.class},
            {POSITION_MESSAGE, R.id.iv_right_title, R.id.tv_group_send_message, AddGroupMessageActivity.class},
            {POSITION_MESSAGE, R.id.iv_right_title, R.id.tv_group_management, GroupActivity.class},
            {POSITION_MESSAGE, R.id.iv_right_title, R.id.tv_my_patients, MedicineConsumerListActivity.class},
            {POSITION_MESSAGE, R.id.iv_right_title, R.id.tv_invite, InvitePatientsActivity.class},
            {POSITION_MINE, 0, R.id.self_info_layout, DoctorPersonInfoActivity.class},
            {POSITION_MINE, 0, R.id.ask_fee_layout, UpdatePriceActivity.class},
            {POSITION_MINE, 0, R.id.my_account_layout, TCMMyAccountActivity.class},
            {POSITION_MINE, 0, R.id.my_live_layout, MyCollectActivity.class},
            {POSITION_MINE, 0, R.id.withdraw_layout, WithDrawActivity.class},
            {POSITION_MINE, 0, R.id.withdraw_account_layout, WithDrawAccountListActivity.class},
            {POSITION_MINE, 0, R.id.bound_detail_layout, TCMIntegralDetailActivity.class},
            {POSITION_MINE, 0, R.id.change_pwd_layout, ChangePasswordActivity.class},
            {POSITION_MINE, 0, R.id.setting_layout, UserSettingActivity.class},
            {POSITION_MINE, 0, R.id.use_layout, WebViewActivity.class},
            {POSITION_MINE, 0, R.id.my_zhibo_layout, MyLiveListActivity.class},
            {POSITION_MINE, 0, R.id.my_zhibo_order_layout, DaoQunLiveActivity.class},
            {POSITION_MINE, 0, R.id.sign_layout, SignDetailActivity.class},
    };

    /**
     * Home rows of a western doctor, whose home page is ServiceFragment2; none of them needs a
     * view tapped first.
     */
    private static final Object[][] WESTERN_HOME = {
            {POSITION_HOME, 0, R.id.tv_patients, MedicineConsumerListActivity.class},
            {POSITION_HOME, 0, R.id.tv_group_send, AddGroupMessageActivity.class},
            {POSITION_HOME, 0, R.id.tv_group_management, GroupActivity.class},
            {POSITION_HOME, 0, R.id.tv_my_pharmacy, MyPharmacyFromHomeActivity.class},
            {POSITION_HOME, 0, R.id.tv_renewal_appliaction, RenewalApplyActivity.class},
            {POSITION_HOME, 0, R.id.tv_medication_record, MedicineRecordActivity.class},
            {POSITION_HOME, 0, R.id.tv_discount_zone, BoutiqueRecommendActivity.class},
            {POSITION_HOME, 0, R.id.tv_activities_more, ActivitiesActivity.class},
            {POSITION_HOME, 0, R.id.iv_notice, NoticesActivity.class},
            {POSITION_HOME, 0, R.id.tv_invite_patients, InvitePatientsActivity.class},
    };

    /**
     * Home rows of a TCM doctor; three rows lead to MedicineConsumerListActivity and two to
     * TCMPrescriptionListActivity, so a failure is told apart by the row view's name in the
     * assertion message.
     */
    private static final Object[][] TCM_HOME = {
            {POSITION_HOME, 0, R.id.online_prescription_layout, MedicineConsumerListActivity.class},
            {POSITION_HOME, 0, R.id.patinet_manager_layout, MedicineConsumerListActivity.class},
            {POSITION_HOME, 0, R.id.take_photo_pre_layout, MedicineConsumerListActivity.class},
            {POSITION_HOME, 0, R.id.classis_form_layout, TCMPrescriptionListActivity.class},
            {POSITION_HOME, 0, R.id.common_use_layout, TCMPrescriptionListActivity.class},
            {POSITION_HOME, 0, R.id.invite_colleage_layout, TCMInviteColleaguesActivity.class},
            {POSITION_HOME, 0, R.id.boutique_layout, BoutiqueRecommendActivity.class},
            {POSITION_HOME, 0, R.id.invite_patient_layout, InvitePatientsActivity.class},
            {POSITION_HOME, 0, R.id.todo_more_layout, SomeThingToDoActivity.class},
            {POSITION_HOME, 0, R.id.form_layout, ConsultationFormActivity.class},
            {POSITION_HOME, 0, R.id.agreement_prescription_layout, PrescriptionListActivity.class},
            {POSITION_HOME, 0, R.id.iv_notice, NoticesActivity.class},
            {POSITION_HOME, 0, R.id.tcm_open_recip_record, PrescriptionRecordListActivity.class},
            {POSITION_HOME, 0, R.id.tcm_draft_layout, TCMOnLineDraftActivity.class},
            {POSITION_HOME, 0, R.id.tcm_more_layout, TCMHomeMoreMedicalActivity.class},
    };

    /** The chat's plugins that open a screen: title, screen. */
    private static final Object[][] WESTERN_CHAT = {
            {"病历上传", ElectronicMedicalRecordActivity.class},
            {"详细资料", MedicineConsumerDetailActivity.class},
            {"推荐用药", MyPharmacyFromChatActivity.class},
            {"优惠专区", BoutiqueRecommendActivity.class},
    };

    /**
     * Chat plugins of a TCM doctor; 西药方 opens the same screen as the western 推荐用药, and 优惠专区 is in
     * both roles' tables.
     */
    private static final Object[][] TCM_CHAT = {
            {"拍照开方", TakePhotoPrescriptionActivity.class},
            {"西药方", MyPharmacyFromChatActivity.class},
            {"优惠专区", BoutiqueRecommendActivity.class},
    };

    /** The account and the IM stay in statics between tests: leave as logging out does. */
    @After
    public void logOut() {
        // As an @After method it runs even when the test failed, so the next test always starts
        // logged out.
        JumpUtils.clearAppData();
    }

    /**
     * Called again inside each wait, so a page whose view appears later is picked up when it does.
     */
    private static Fragment tab(HomeActivity home, int position) {
        ViewPager pager = home.findViewById(R.id.home_view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** Taps each row as the doctor does (its tab first) and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private static void opensTheFirstScreens(HomeActivity home, Object[][] rows) {
        for (Object[] row : rows) {
            int position = (Integer) row[0];
            // The tab button is clicked for every row, even when that tab is already showing, so
            // each row starts from its own page.
            home.findViewById(TABS[position]).performClick();
            TestServer.waitUntil(() -> tab(home, position).getView() != null);
            View page = tab(home, position).getView();
            // The college page's inner ViewPager must have at least one page before its row is
            // looked up.
            if (position == POSITION_COLLEGE) {
                TestServer.waitUntil(() -> ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount() > 0);
            }
            // A nonzero second column is a view tapped first, such as the message tab's
            // iv_right_title, whose rows are then found in the same page.
            if ((Integer) row[1] != 0) {
                TestServer.tap(page.findViewById((Integer) row[1]));
            }
            View view = page.findViewById((Integer) row[2]);
            // A row may get its click listener only after its data loads, so the tap waits until
            // it has one.
            TestServer.waitUntil(view::hasOnClickListeners);
            TestServer.tap(view);
            Intent next = TestServer.nextStartedActivity(home);
            Class<? extends Activity> screen = (Class<? extends Activity>) row[3];
            // The message is the row view's resource entry name, so a failure names the row that
            // opened the wrong screen.
            assertEquals(home.getResources().getResourceEntryName((Integer) row[2]),
                    screen.getName(), next.getComponent().getClassName());
            // Taking the screen through setup, then pause, stop and destroy, leaves it as the
            // doctor backing out; a crash at any step fails the test.
            Robolectric.buildActivity(screen, next).setup().pause().stop().destroy();
        }
    }

    /** Taps each plugin of the chat with the patient and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private static void pluginsOpenTheirScreens(String patient, Object[][] plugins) {
        // The IM is connected before the chat opens; each plugin is found by its title text in the
        // chat window, and the title's parent view is tapped.
        TestServer.connectIm();
        Activity chat = TestServer.openChat(patient).requireActivity();
        for (Object[] plugin : plugins) {
            TestServer.tap((View) TestServer.withText(chat.getWindow().getDecorView(), (String) plugin[0]).getParent());
            Intent next = TestServer.nextStartedActivity(chat);
            Class<? extends Activity> screen = (Class<? extends Activity>) plugin[1];
            // The plugin title is the assertion message, so a failure names the plugin.
            assertEquals((String) plugin[0], screen.getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(screen, next).setup().pause().stop().destroy();
        }
    }

    @Test
    public void aWesternDoctorsTabsOpenTheFirstScreenOfEachJob() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The western doctor's home tab must be ServiceFragment2; its own rows are walked first,
        // then the shared tabs, then the plugins in the chat with C_2003.
        assertEquals(ServiceFragment2.class, tab(home, POSITION_HOME).getClass());
        opensTheFirstScreens(home, WESTERN_HOME);
        opensTheFirstScreens(home, SHARED_TABS);
        pluginsOpenTheirScreens("C_2003", WESTERN_CHAT);
    }

    @Test
    public void aTcmDoctorsTabsOpenTheFirstScreenOfEachJob() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The TCM doctor's home tab must be TCMHomeFragment; the same order follows, ending in the
        // chat with C_2101.
        assertEquals(TCMHomeFragment.class, tab(home, POSITION_HOME).getClass());
        opensTheFirstScreens(home, TCM_HOME);
        opensTheFirstScreens(home, SHARED_TABS);
        pluginsOpenTheirScreens("C_2101", TCM_CHAT);
    }
}
