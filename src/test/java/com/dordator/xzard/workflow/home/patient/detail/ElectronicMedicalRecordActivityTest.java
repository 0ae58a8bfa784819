/*
 * Uploads a health record for a new patient from the records screen and checks the result in three
 * places. The upload menu item's intent is captured and built into the upload activity, whose form
 * is filled with a text and a temporary image and then submitted. After the upload activity
 * finishes, the records screen is paused and resumed, and it must then list the one new record.
 * The patient's health-file count on the server must read 1.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import static com.dordator.xzard.TestServer.lastToast;
import static com.dordator.xzard.TestServer.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.view.ExpandableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** A patient's health records, opened from the chat's "诊断病历" plugin, and an upload. */
@RunWith(RobolectricTestRunner.class)
public class ElectronicMedicalRecordActivityTest {

    @Test
    public void uploadedRecordIsListedAndJoinsThePatientFile() throws Exception {
        // A new patient starts with no records, so the list size of 1 and the server count of 1
        // count only this upload.
        String id = TestServer.get().addConsumer(TestServer.WESTERN_DOCTOR, "许晴");
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        ActivityController<ElectronicMedicalRecordActivity> records = Robolectric.buildActivity(
                ElectronicMedicalRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ElectronicMedicalRecordActivity.class)
                        .putExtras(ElectronicMedicalRecordActivity.Companion.getBundle(id))).setup();
        shadowOf(records.get()).clickMenuItem(R.id.upload_case);
        ActivityController<ElectronicRecordUploadActivity> upload = Robolectric.buildActivity(
                ElectronicRecordUploadActivity.class, shadowOf(records.get()).getNextStartedActivity()).setup();
        ElectronicRecordUploadFragment form = (ElectronicRecordUploadFragment) upload.get()
                .getSupportFragmentManager().findFragmentByTag("ElectronicFragment");
        // Submit starts disabled while the form holds no content and no image.
        assertFalse(form.getView().findViewById(R.id.submit).isEnabled());

        File photo = File.createTempFile("blood", ".jpg");
        // The image content plays no part in the checks; the file only has to exist for the
        // upload.
        Files.write(photo.toPath(), new byte[] {4, 5, 6});
        ((EditText) form.getView().findViewById(R.id.et_content)).setText("血常规");
        // The path is handed to the form's image callback directly instead of through a picker.
        form.callBackImagePath(List.of(photo.getPath()));
        form.getView().findViewById(R.id.submit).performClick();
        // The upload activity finishes itself once the server accepts the record, so its finishing
        // marks the upload as done.
        TestServer.waitUntil(() -> upload.get().isFinishing());
        assertEquals("上传成功", lastToast());
        // The upload activity is torn down before the records screen comes back to the front.
        upload.pause().stop().destroy();

        // The pause and resume cycle is what the test relies on to make the records list reload.
        records.pause().resume();
        RecyclerView list = records.get().findViewById(R.id.rec_view);
        TestServer.waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        assertEquals("血常规", ((ExpandableTextView) row(list, 0).findViewById(R.id.expend_txt)).getText().toString());
        // The patient's health-file count on the server must count this record.
        assertEquals(1, DataRepository.getInstance().queryConsumerDetail(id).blockingGet().data.getHealthFileCount());
        records.pause().stop().destroy();
    }
}
