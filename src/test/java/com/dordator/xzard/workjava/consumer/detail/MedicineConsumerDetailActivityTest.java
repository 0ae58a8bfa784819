/*
 * Robolectric tests of MedicineConsumerDetailActivity as the western doctor, for a patient added
 * in setUp and opened once its name is shown. Helpers read a view's text, fetch the stored
 * patient, and find MedicalConsumerHealthProfileFragment, which holds the remark dialog and the
 * prescription records list. editBaseInfo runs EditSelfInfoActivity from its intent and delivers
 * its result back by hand. Some tests build a fresh activity: one logs in as the TCM doctor for a
 * seeded patient, and another reopens the file after a prescription.
 */
package com.dordator.xzard.workjava.consumer.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.WesternSteps;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.home.patient.detail.PhotoBrowseActivity;
import com.dordator.xzard.workjava.tcm.home.RecipDetailNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** A patient's file (remark, base info, health photos) opened from the patient list. */
@RunWith(RobolectricTestRunner.class)
public class MedicineConsumerDetailActivityTest {

    /**
     * The patient added in setUp. Tests that open another patient replace the activity but keep
     * this id.
     */
    private String id;
    /**
     * Reassigned by tests that open the file again, so helpers such as text and profile read the
     * latest activity.
     */
    private MedicineConsumerDetailActivity activity;

    @Before
    public void setUp() {
        id = TestServer.get().addConsumer(TestServer.WESTERN_DOCTOR, "孔明亮");
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        activity = Robolectric.buildActivity(MedicineConsumerDetailActivity.class,
                MedicineConsumerDetailActivity.getIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
        // Waiting for the name means the patient's data has been loaded before any test acts.
        TestServer.waitUntil(() -> "孔明亮".equals(text(R.id.consumer_name)));
    }


    private String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private ConsumerEntity stored() {
        return DataRepository.getInstance().queryConsumerDetail(id).blockingGet().data;
    }

    /**
     * The remark dialog is looked up in this fragment's child manager, and the records list sits
     * in its view. With no such fragment the test fails with an AssertionError.
     */
    private MedicalConsumerHealthProfileFragment profile() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MedicalConsumerHealthProfileFragment) {
                return (MedicalConsumerHealthProfileFragment) f;
            }
        }
        throw new AssertionError("no profile page");
    }

    /** Opens EditSelfInfoActivity from "编辑", lets the test fill it, submits, hands back the result. */
    private void editBaseInfo(java.util.function.Consumer<EditSelfInfoActivity> fill) {
        activity.findViewById(R.id.tv_edit).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EditSelfInfoActivity edit = Robolectric.buildActivity(EditSelfInfoActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> true);
        fill.accept(edit);
        edit.findViewById(R.id.tv_submit).performClick();
        TestServer.waitUntil(edit::isFinishing);
        // Delivering RESULT_OK to the detail activity is what makes it show the edited info.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void remarkIsKeptAndShown() {
        activity.findViewById(R.id.edit_remark).performClick();
        TestServer.waitUntil(() -> profile().getChildFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) profile().getChildFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.et_remark)).setText(" 复诊随访 ");
        TextView save = dialog.getDialog().findViewById(R.id.tv_submit);
        assertEquals("保存", save.getText().toString());
        // The save button is only tapped once it has been laid out with a height.
        TestServer.waitUntil(() -> save.getHeight() > 0);
        TestServer.tap(save);

        TestServer.waitUntil(() -> "备注：复诊随访".equals(text(R.id.tv_remark)));
        assertEquals("复诊随访", stored().getRemark());
    }

    @Test
    public void tcmPatientFileListsEachPrescriptionOnce() throws InterruptedException {
        // The TCM doctor's seeded patient "2101" already has prescriptions, including RP1.
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        activity = Robolectric.buildActivity(MedicineConsumerDetailActivity.class,
                MedicineConsumerDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "2101")).setup().get();
        TestServer.waitUntil(() -> "孙伟".equals(text(R.id.consumer_name)));
        RecyclerView rows = profile().getView().findViewById(R.id.rec_view);
        TestServer.waitUntil(() -> !TestServer.items(rows).isEmpty());
        // Pausing and then waiting again gives any later load time to arrive, so a list that got
        // rows appended twice would differ from the repository's page when compared.
        Thread.sleep(500);
        TestServer.waitUntil(() -> true);
        List<String> shown = TestServer.<TCMRecordListBean>items(rows).stream().map(TCMRecordListBean::getRpsId)
                .collect(Collectors.toList());
        assertTrue(shown.contains("RP1"));
        // The shown ids must equal page 1 from the repository in both order and count, so a
        // duplicate fails even when RP1 is present.
        assertEquals(DataRepository.getInstance().getPatientPrescriptionRecordList("2101", 1).blockingFirst().data.list
                .stream().map(TCMRecordListBean::getRpsId).collect(Collectors.toList()), shown);
    }

    @Test
    public void baseInfoAndHealthPhotosAreKeptAndShown() throws Exception {
        File photo = File.createTempFile("tongue", ".jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        editBaseInfo(edit -> {
            ((EditText) edit.findViewById(R.id.tv_allergy)).setText("青霉素");
            edit.callBackImagePath(List.of(photo.getPath()));
        });
        // Both the allergy text and the photo count must appear, because the photo upload and the
        // info save finish separately.
        TestServer.waitUntil(() -> "青霉素".equals(text(R.id.tv_allergy)) && "共1张".equals(text(R.id.tv_picture_count)));
        assertEquals("青霉素", stored().getAllergiesDesc());

        // A second edit keeps the uploaded photo as it is and adds none.
        editBaseInfo(edit -> ((EditText) edit.findViewById(R.id.tv_history)).setText("胃炎"));
        TestServer.waitUntil(() -> "胃炎".equals(text(R.id.tv_history)));
        // After the second edit, the health file list must still be exactly its first entry: one
        // photo, unchanged.
        assertEquals(List.of(stored().getHealthFiles().get(0)), stored().getHealthFiles());

        androidx.recyclerview.widget.RecyclerView photos = activity.findViewById(R.id.take_image_recycler);
        // Laying out the photo list gives position 0 a view holder. Tapping its image opens
        // PhotoBrowseActivity.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 400);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), browse.getComponent().getClassName());
    }

    @Test
    public void theRecordsTabListsTheDoctorsWesternPrescriptions() {
        // The activity is rebuilt after prescribing, so its records list loads with the new
        // western prescription.
        String wrId = WesternSteps.prescribe(id, "原发性高血压");
        activity = Robolectric.buildActivity(MedicineConsumerDetailActivity.class,
                MedicineConsumerDetailActivity.getIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
        RecyclerView records = profile().getView().findViewById(R.id.rec_view);
        TestServer.waitUntil(() -> TestServer.items(records).size() == 1);
        View row = TestServer.row(records, 0);
        assertEquals("西药方", TestServer.text(row, R.id.regen_type));
        assertEquals("原发性高血压", TestServer.text(row, R.id.diagnoses_info));
        assertEquals("苯磺酸氨氯地平片x1", TestServer.text(row, R.id.drug_info));
        // Tapping the row opens RecipDetailNewActivity with the prescription id that
        // WesternSteps.prescribe returned.
        row.findViewById(R.id.total_layout).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipDetailNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(wrId, open.getStringExtra("extra_id"));
    }
}
