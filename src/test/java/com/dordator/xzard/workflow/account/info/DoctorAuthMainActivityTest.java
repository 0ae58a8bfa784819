/*
 * Tests doctor certification from DoctorAuthMainActivity. Each status row starts a screen for a
 * result: ApproveActivity for basic info, and QueryPhotoActivity, WorkPermitUpdateActivity and
 * WorkPermitActivity for the three documents. Robolectric only records these starts, so open
 * builds each screen from the recorded intent, and returnResult delivers the finished screen's
 * result back so the main page updates. Each flow runs tap, fill, submit and return in that order.
 * Results are checked both on screen and through DataRepository calls that block until the
 * server's data arrives.
 */
package com.dordator.xzard.workflow.account.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.AccountAppendInfo;
import com.dordator.xzard.data.models.DoctorInfo;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.account.photo.QueryPhotoActivity;
import com.dordator.xzard.workflow.approve.ApproveActivity;
import com.dordator.xzard.workflow.approve.first.adapter.QueryHospitalActivity;
import com.dordator.xzard.workflow.approve.first.adapter.SelectDepartActivity;
import com.dordator.xzard.workflow.approve.second.perm.NewWorkPermFragment;
import com.dordator.xzard.workflow.approve.second.perm.WorkPermitActivity;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.FunctionDialog;
import com.dordator.xzard.workjava.constant.ConstantStr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Certification from the "去认证" page: basic info, then the three documents on OSS. */
@RunWith(RobolectricTestRunner.class)
public class DoctorAuthMainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.loginAsNewDoctor("XiYi");
        shadowOf(app).grantPermissions(ConstantStr.CAMERA_PERMISSION);
    }

    private DoctorAuthMainActivity openAuthPage() {
        DoctorAuthMainActivity main = Robolectric.buildActivity(DoctorAuthMainActivity.class,
                new Intent(app, DoctorAuthMainActivity.class)).setup().get();
        // Waits until the half-length status no longer reads 去完善 before handing the page back, so
        // every test starts from the loaded statuses.
        TextView half = main.findViewById(R.id.tv_half_length_status);
        TestServer.waitUntil(() -> !"去完善".contentEquals(half.getText()));
        return main;
    }

    /** Taps the view and opens the screen it starts for a result. */
    static <T extends Activity> T open(Activity from, View view, Class<T> type) {
        // The tap records a start-for-result on the shadow of from;
        // getNextStartedActivityForResult takes that request off the queue, and its intent is used
        // to build and set up the screen of the given type.
        TestServer.tap(view);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Waits for the screen to finish and hands its result back to the one that opened it. */
    static void returnResult(Activity from, Activity screen) {
        // The result code and intent are read from the finished screen's shadow and matched to the
        // request by the screen's own intent; reading them before the screen finishes would
        // deliver an unset result, hence the wait.
        TestServer.waitUntil(screen::isFinishing);
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Opens the hospital search, types the keyword into the focused field, waits for a non-empty
     * result list and taps its first row; focus is set before the text, as a user's typing would
     * have it.
     */
    static void pickHospital(ApproveActivity approve, String keyword) {
        QueryHospitalActivity query = open(approve, approve.findViewById(R.id.hospital), QueryHospitalActivity.class);
        EditText search = query.findViewById(R.id.search_et);
        search.requestFocus();
        search.setText(keyword);
        RecyclerView list = query.findViewById(R.id.query_hospital);
        TestServer.waitUntil(() -> !TestServer.items(list).isEmpty());
        TestServer.row(list, 0).performClick();
        returnResult(approve, query);
    }

    /**
     * Clicks position first in the toggle's first list and position second in its second list,
     * then returns the choice; only the first list is awaited, and with 0 and 1 the basic info
     * test expects 呼吸内科.
     */
    static void pickDepartment(ApproveActivity approve, int first, int second) {
        SelectDepartActivity depart = open(approve, approve.findViewById(R.id.depart), SelectDepartActivity.class);
        ViewGroup toggle = depart.findViewById(R.id.toggle);
        TestServer.waitUntil(() -> ((ListView) toggle.getChildAt(0)).getAdapter().getCount() > 0);
        shadowOf((ListView) toggle.getChildAt(0)).performItemClick(first);
        shadowOf((ListView) toggle.getChildAt(1)).performItemClick(second);
        returnResult(approve, depart);
    }

    @Test
    public void basicInfoFromTheHospitalSearchAndPickersIsKept() {
        DoctorAuthMainActivity main = openAuthPage();
        ApproveActivity approve = open(main, main.findViewById(R.id.tv_basic_info_status), ApproveActivity.class);
        pickHospital(approve, "协和");
        pickDepartment(approve, 0, 1);
        // The title choices are found by their text in the window, so the wait is for 主治医师 to
        // appear anywhere in the decor view.
        approve.findViewById(R.id.title).performClick();
        TestServer.waitUntil(() -> TestServer.withText(approve.getWindow().getDecorView(), "主治医师") != null);
        TestServer.withText(approve.getWindow().getDecorView(), "主治医师").performClick();
        ((EditText) approve.findViewById(R.id.nameView)).setText("李华");
        ((EditText) approve.findViewById(R.id.price_edit)).setText("30");
        // Hospital, department and title must show together before submitting.
        assertEquals("北京协和医院 呼吸内科 主治医师", ((TextView) approve.findViewById(R.id.hospitalName)).getText() + " "
                + ((TextView) approve.findViewById(R.id.departName)).getText() + " "
                + ((TextView) approve.findViewById(R.id.titleView)).getText());
        TestServer.tap(approve.findViewById(R.id.submitView));
        returnResult(main, approve);

        // After the result comes back, the row must read 已完善, and the server must hold the same
        // choices; the entered price 30 comes back printed as 30.0.
        assertEquals("已完善", ((TextView) main.findViewById(R.id.tv_basic_info_status)).getText().toString());
        AccountAppendInfo kept = DataRepository.getInstance().getAccountStatus().blockingGet().data;
        assertEquals("北京协和医院/呼吸内科/主治医师/30.0", kept.getHospitalName() + "/" + kept.getDepartmentName()
                + "/" + kept.getTitleName() + "/" + kept.getPrice());
        // The hospital is also checked through the doctor info, a query separate from the account
        // status.
        assertEquals("北京协和医院", DataRepository.getInstance().getDoctorInfo().blockingGet().data.getHospital());
    }

    @Test
    public void documentsUploadedToOssAreUnderReview() {
        DoctorAuthMainActivity main = openAuthPage();

        QueryPhotoActivity photo = open(main, main.findViewById(R.id.tv_half_length_status), QueryPhotoActivity.class);
        // The photo is handed in through callBackImagePath rather than a picker; tapping
        // contact_assistants_txt then saves it.
        photo.callBackImagePath(Collections.singletonList(TestServer.pictureFile("half.jpg", "HALF")));
        TestServer.tap(photo.findViewById(R.id.contact_assistants_txt));
        returnResult(main, photo);

        // The permit image goes to the fragment tagged WorkPermitUpdatePage and is saved from the
        // menu before the result is returned.
        WorkPermitUpdateActivity permit = open(main, main.findViewById(R.id.tv_work_permit_status), WorkPermitUpdateActivity.class);
        ((WorkPermitUpdateFragment) permit.getSupportFragmentManager().findFragmentByTag("WorkPermitUpdatePage"))
                .callBackImagePath(Collections.singletonList(TestServer.pictureFile("permit.jpg", "PERMIT")));
        shadowOf(permit).clickMenuItem(R.id.save);
        returnResult(main, permit);

        WorkPermitActivity licence = open(main, main.findViewById(R.id.tv_physician_license_status), WorkPermitActivity.class);
        NewWorkPermFragment licenceStep = (NewWorkPermFragment) licence.getSupportFragmentManager()
                .findFragmentByTag(NewWorkPermFragment.class.getSimpleName());
        // The front side is clicked before its image is handed in; submitting then asks in an
        // AlertDialog, and its positive button sends the licence.
        licence.findViewById(R.id.front).performClick();
        licenceStep.callBackImagePath(Collections.singletonList(TestServer.pictureFile("licence.jpg", "LICENCE")));
        licence.findViewById(R.id.bt_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        returnResult(main, licence);

        Button submit = main.findViewById(R.id.b_submit_auth);
        // With all three documents sent, the submit button must still stay off until the agreement
        // box is checked.
        assertFalse(submit.isEnabled());
        ((CheckBox) main.findViewById(R.id.cb_agreement)).setChecked(true);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Submitting shows a FunctionDialog; its right button confirms, after which the page must
        // finish with the toast 提交成功.
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("FunctionDialog") != null);
        ((FunctionDialog) main.getSupportFragmentManager().findFragmentByTag("FunctionDialog"))
                .requireView().findViewById(R.id.tv_right).performClick();
        TestServer.waitUntil(main::isFinishing);
        assertEquals("提交成功", TestServer.lastToast());

        // All three documents must be waiting on the server, and a freshly opened page must show
        // 审核中 and hide the submit button.
        DoctorInfo.Identification documents = DataRepository.getInstance().getDoctorInfo().blockingGet().data.getIdentification();
        assertEquals("waiting waiting waiting", documents.getHalfLength().getStatus() + " "
                + documents.getWorkPermit().getStatus() + " " + documents.getPhysicianLicense().getStatus());
        DoctorAuthMainActivity again = openAuthPage();
        assertEquals("审核中", ((TextView) again.findViewById(R.id.tv_half_length_status)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.b_submit_auth).getVisibility());
    }

    @Test
    public void basicInfoCannotBeSentWithoutHospitalAndDepartment() {
        DoctorAuthMainActivity main = openAuthPage();
        ApproveActivity approve = open(main, main.findViewById(R.id.tv_basic_info_status), ApproveActivity.class);
        ((EditText) approve.findViewById(R.id.nameView)).setText("李华");
        ((EditText) approve.findViewById(R.id.price_edit)).setText("30");
        approve.findViewById(R.id.title).performClick();
        TestServer.waitUntil(() -> TestServer.withText(approve.getWindow().getDecorView(), "住院医师") != null);
        TestServer.withText(approve.getWindow().getDecorView(), "住院医师").performClick();
        Button submit = approve.findViewById(R.id.submitView);
        // The button must stay off with name, price and title alone, stay off once the hospital is
        // added, and turn on only when the department is picked too.
        assertFalse(submit.isEnabled());
        pickHospital(approve, "天坛");
        assertFalse(submit.isEnabled());
        pickDepartment(approve, 1, 0);
        assertTrue(submit.isEnabled());
    }

    @Test
    public void savingWithoutAPhotoOrLicenceAsksForOne() {
        DoctorAuthMainActivity main = openAuthPage();
        QueryPhotoActivity photo = open(main, main.findViewById(R.id.tv_half_length_status), QueryPhotoActivity.class);
        // Saving with no image must toast 图片地址为空 and keep the photo screen open.
        TestServer.tap(photo.findViewById(R.id.contact_assistants_txt));
        TestServer.waitUntil(() -> "图片地址为空".equals(TestServer.lastToast()));
        assertFalse(photo.isFinishing());

        WorkPermitActivity licence = open(main, main.findViewById(R.id.tv_physician_license_status), WorkPermitActivity.class);
        // Submitting with no licence image must toast 请上传医师执业证; with nothing sent, the main page's
        // submit button stays disabled.
        licence.findViewById(R.id.bt_submit).performClick();
        TestServer.waitUntil(() -> "请上传医师执业证".equals(TestServer.lastToast()));
        assertFalse(licence.isFinishing());
        assertFalse(main.findViewById(R.id.b_submit_auth).isEnabled());
    }
}
