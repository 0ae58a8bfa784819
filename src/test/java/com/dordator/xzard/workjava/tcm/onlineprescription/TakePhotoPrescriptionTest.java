/*
 * Robolectric tests drive the photo prescription screen against TestServer and check the result
 * through DataRepository. A TCM doctor opens the patient from the consumer list, hands the screen
 * a photo path through callBackImagePath and submits. The test then reads back the stored record,
 * its source and the first case image's bytes. A second test checks the two things that block a
 * submit, a missing photo and a missing signature, and that nothing is stored. A third test checks
 * that the screen still sends after it is recreated.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import static com.dordator.xzard.workjava.tcm.TcmSteps.adapter;
import static com.dordator.xzard.workjava.tcm.TcmSteps.dialog;
import static com.dordator.xzard.TestServer.lastToast;
import static com.dordator.xzard.TestServer.nextStartedActivity;
import static com.dordator.xzard.workjava.tcm.TcmSteps.start;
import static com.dordator.xzard.TestServer.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity;
import com.dordator.xzard.workjava.tcm.mycenter.dialog.SignTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

/** A prescription written on paper, sent as a photo. */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoPrescriptionTest {

    /**
     * The Robolectric application context, used to build intents and to reach the cache directory
     * the photos are written to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A photo as the album or camera hands it back: a file of the app's. */
    private String photo(byte[] bytes) throws Exception {
        // createTempFile picks a unique name on each call, so each test's photo is its own file;
        // the absolute path is what callBackImagePath is handed.
        File file = File.createTempFile("photo", ".jpg", context.getCacheDir());
        Files.write(file.toPath(), bytes);
        return file.getAbsolutePath();
    }

    @Test
    public void aPhotoOfAPrescriptionIsUploadedAndKeptForThePatient() throws Exception {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        // The list is opened through its own getIntent, and its first fragment is taken as the one
        // holding the patient rows.
        MedicineConsumerListActivity list = start(MedicineConsumerListActivity.class,
                MedicineConsumerListActivity.getIntent(context, "5"));
        Fragment fragment = list.getSupportFragmentManager().getFragments().get(0);
        BaseQuickAdapter<ConsumerEntity, ?> rows = adapter(fragment.getView(), R.id.rec_view);
        // Rows arrive from the server asynchronously; scanning before they load would index an
        // empty list.
        TestServer.waitUntil(() -> !rows.getData().isEmpty());
        // Linear search for the row whose id is 2103; if that patient is not listed, get throws
        // IndexOutOfBoundsException and the test fails there.
        int row = 0;
        while (!"2103".equals(rows.getData().get(row).getId())) {
            row++;
        }
        // Simulates a tap on that row; the prescription screen is then built from the intent the
        // list started.
        rows.setOnItemClick(null, row);
        TakePhotoPrescriptionActivity page = start(TakePhotoPrescriptionActivity.class, nextStartedActivity(list));
        // Waiting for the name field shows that the patient's details were loaded before anything
        // is submitted.
        TestServer.waitUntil(() -> "吴芳".equals(((EditText) page.findViewById(R.id.et_name)).getText().toString()));
        assertEquals("女", ((TextView) page.findViewById(R.id.tv_sex)).getText().toString());

        // Known bytes let the end of the test compare the stored image byte for byte.
        byte[] bytes = "a photo of a paper prescription".getBytes("UTF-8");
        page.callBackImagePath(Collections.singletonList(photo(bytes)));
        tap(page.findViewById(R.id.btn_submit));
        // Finishing is awaited first, then the success toast, so both the close and the message
        // are required.
        TestServer.waitUntil(page::isFinishing);
        TestServer.waitUntil(() -> "拍照开方发送成功".equals(lastToast()));

        // The first record on page 1 of patient 2103's list is taken as the one just sent.
        TCMRecordListBean kept = DataRepository.getInstance().getPatientPrescriptionRecordList("C_2103", 1)
                .blockingFirst().data.list.get(0);
        assertEquals(2, kept.getSource());
        String url = DataRepository.getInstance().getTCMPrescriptionDetailInfo(kept.getRpsId()).blockingFirst()
                .data.getCaseImages().get(0).getUrl();
        // Downloading the stored case image and comparing it with the written bytes proves the
        // upload kept the photo unchanged; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void aPhotoPrescriptionNeedsAPhotoAndTheDoctorsSignature() throws Exception {
        // A newly created doctor, so the zero total at the end counts only what this test could
        // have stored.
        TestServer.loginAsNewDoctor("TCM");
        TakePhotoPrescriptionActivity page = start(TakePhotoPrescriptionActivity.class,
                TakePhotoPrescriptionActivity.getIntent(context, "2103"));
        ((EditText) page.findViewById(R.id.et_name)).setText("吴芳");
        ((TextView) page.findViewById(R.id.tv_sex)).setText("女");
        ((EditText) page.findViewById(R.id.tv_age)).setText("52");
        // The form is filled but has no photo yet, so the submit must stop with the photo request
        // toast.
        tap(page.findViewById(R.id.btn_submit));
        TestServer.waitUntil(() -> "请上传照片".equals(lastToast()));
        // With a photo present, the next blocker is the signature: the dialog tagged "signDialog"
        // must be a SignTipDialog.
        page.callBackImagePath(Collections.singletonList(photo(new byte[] {1, 2, 3})));
        tap(page.findViewById(R.id.btn_submit));
        assertTrue(dialog(page, "signDialog") instanceof SignTipDialog);
        // A total of 0 shows that neither blocked submit reached the server.
        assertEquals(0, DataRepository.getInstance().getTCMPrescriptionRecordList(null, null, null, 1)
                .blockingFirst().data.total);
    }

    @Test
    public void aRecreatedPhotoPrescriptionScreenStillSendsItToThePatient() throws Exception {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        // A controller is kept instead of a bare activity so the screen can be recreated later, as
        // after a configuration change.
        ActivityController<TakePhotoPrescriptionActivity> controller = Robolectric.buildActivity(
                TakePhotoPrescriptionActivity.class, TakePhotoPrescriptionActivity.getIntent(context, "2103")).setup();
        TestServer.waitUntil(() -> "吴芳".equals(((EditText) controller.get().findViewById(R.id.et_name)).getText().toString()));
        // Count before sending; exactly one more record is expected afterwards.
        int sent = DataRepository.getInstance().getPatientPrescriptionRecordList("C_2103", 1).blockingFirst().data.total;

        // The photo is handed only to the rebuilt instance, so the send depends on the recreated
        // screen still knowing patient 2103.
        TakePhotoPrescriptionActivity page = controller.recreate().get();
        page.callBackImagePath(Collections.singletonList(photo(new byte[] {4, 5, 6})));
        tap(page.findViewById(R.id.btn_submit));
        TestServer.waitUntil(page::isFinishing);
        assertEquals(sent + 1, DataRepository.getInstance().getPatientPrescriptionRecordList("C_2103", 1)
                .blockingFirst().data.total);
    }
}
