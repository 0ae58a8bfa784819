/*
 * Robolectric tests of AddTCMMedicineRecordActivity launched from a patient's
 * MedicineConsumerDetailActivity. setUp adds a patient for the western doctor, logs in, opens the
 * patient file and waits until the name is shown. Each test opens the form from the intent the
 * detail screen started; openForm idles the main looper so work posted during setup has run.
 * Results are handed back by hand with receiveResult or onActivityResult. stored reads the
 * server's first page of records for the patient, and records finds the list inside
 * MedicalConsumerRecordFragment.
 */
package com.dordator.xzard.workjava.consumer.detail;

import static com.dordator.xzard.TestServer.text;
import static com.dordator.xzard.TestServer.type;
import static com.dordator.xzard.TestServer.lastToast;
import static com.dordator.xzard.TestServer.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.WesternSteps;
import com.dordator.xzard.data.models.DiagnosisRecordBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workjava.utils.ResUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** A TCM medical record written and edited from the patient file's "病历" page. */
@RunWith(RobolectricTestRunner.class)
public class AddTCMMedicineRecordActivityTest {

    /**
     * The patient created in setUp. The intents and all repository lookups use this id.
     */
    private String id;
    /**
     * The patient file activity. Its fragments hold the record list, and it starts the form.
     */
    private MedicineConsumerDetailActivity detail;

    @Before
    public void setUp() {
        id = TestServer.get().addConsumer(TestServer.WESTERN_DOCTOR, "欧阳娜");
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        detail = Robolectric.buildActivity(MedicineConsumerDetailActivity.class,
                MedicineConsumerDetailActivity.getIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
        TestServer.waitUntil(() -> "欧阳娜".equals(((TextView) detail.findViewById(R.id.consumer_name)).getText().toString()));
    }


    private List<DiagnosisRecordBean> stored() {
        // Only page 1 is read, which covers these tests since they store at most one record.
        return DataRepository.getInstance().getMedicalRecordList(id, 1).blockingFirst().data.list;
    }

    private RecyclerView records() {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof MedicalConsumerRecordFragment) {
                // The list lives in the record fragment's view, not in the activity layout. With
                // no such fragment the test fails with an AssertionError.
                return f.getView().findViewById(R.id.rec_view);
            }
        }
        throw new AssertionError("no record page");
    }

    private AddTCMMedicineRecordActivity openForm(Intent intent) {
        AddTCMMedicineRecordActivity form = Robolectric.buildActivity(AddTCMMedicineRecordActivity.class, intent).setup().get();
        // Idling runs work the form posted during setup, such as filling in the patient's name and
        // sex, before the test reads its fields.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void recordIsWrittenWithAPhotoThenEdited() throws Exception {
        detail.findViewById(R.id.add_record).performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        AddTCMMedicineRecordActivity form = openForm(add);
        // A new form opens with the patient's name and sex already filled in.
        assertEquals("欧阳娜", text(form, R.id.et_name));
        assertEquals("女", text(form, R.id.tv_sex));
        type(form, R.id.tv_zusu, "失眠多梦");
        type(form, R.id.tv_current_bingsi, "一月余");
        type(form, R.id.tv_history_bingsi, "无");
        type(form, R.id.tv_zhenduan, "心脾两虚");
        type(form, R.id.tv_fangan, "归脾汤");
        // A three-byte temp file is handed to callBackImagePath, as an image picker result would
        // be, so the submit includes a photo upload.
        File photo = File.createTempFile("tongue", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        form.callBackImagePath(List.of(photo.getPath()));
        TextView submit = form.findViewById(R.id.btn_submit);
        assertEquals("提交", submit.getText().toString());
        // The button is only tapped once it has been laid out with a height.
        TestServer.waitUntil(() -> submit.getHeight() > 0);
        TestServer.tap(submit);
        TestServer.waitUntil(form::isFinishing);
        // The form was built apart from the detail activity, so its result is delivered by hand;
        // that makes the record list reload to one row.
        shadowOf(detail).receiveResult(add, Activity.RESULT_OK, null);
        TestServer.waitUntil(() -> ((BaseQuickAdapter<?, ?>) records().getAdapter()).getData().size() == 1);
        assertEquals("心脾两虚", ((TextView) row(records(), 0).findViewById(R.id.diagnoses_info)).getText().toString());

        // Editing opens the same form for the stored record. After saving, the server still holds
        // one record with the new diagnosis and the original single photo, so the edit updated the
        // record rather than adding a second.
        row(records(), 0).findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        form = openForm(edit);
        assertEquals("女", text(form, R.id.tv_sex));
        type(form, R.id.tv_zhenduan, "心脾两虚，气血不足");
        form.findViewById(R.id.btn_submit).performClick();
        TestServer.waitUntil(form::isFinishing);
        DiagnosisRecordBean kept = stored().get(0);
        assertEquals(1, stored().size());
        assertEquals("心脾两虚，气血不足", kept.getDiagnoses());
        assertEquals(1, kept.getMedicalRecordUrl().size());
    }

    @Test
    public void aNameNotInChineseIsRefused() {
        detail.findViewById(R.id.add_record).performClick();
        AddTCMMedicineRecordActivity form = openForm(shadowOf(detail).getNextStartedActivity());
        // A Latin-letter name is refused with the name_in_chinese toast, the form stays open, and
        // nothing is stored.
        type(form, R.id.et_name, "Ann");
        form.findViewById(R.id.btn_submit).performClick();
        TestServer.waitUntil(() -> ResUtils.getString(R.string.name_in_chinese).equals(lastToast()));
        assertFalse(form.isFinishing());
        assertEquals(0, stored().size());
    }

    @Test
    public void aPlanChosenFromTheHistoricalPlansFillsTheRecordsPlan() {
        // One western prescription gives the patient exactly one historical plan to choose from.
        WesternSteps.prescribe(id, "原发性高血压");
        detail.findViewById(R.id.add_record).performClick();
        AddTCMMedicineRecordActivity form = openForm(shadowOf(detail).getNextStartedActivity());
        // "历史方案" starts HistoricalPlanActivity through startActivityIfNeeded, which Robolectric
        // does not record: the same intent here, and the result handed back as the activity would
        HistoricalPlanActivity plans = Robolectric.buildActivity(HistoricalPlanActivity.class,
                HistoricalPlanActivity.getIntent(form, id)).setup().get();
        RecyclerView list = plans.findViewById(R.id.rec_view);
        // The plan list loads asynchronously, so the test waits for its single row before
        // selecting it.
        TestServer.waitUntil(() -> TestServer.items(list).size() == 1);
        row(list, 0).performClick();
        plans.findViewById(R.id.add_record).performClick();
        // The plan activity's result code and intent are passed straight to the form's
        // onActivityResult, standing in for the delivery Robolectric does not make.
        form.onActivityResult(600, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        assertEquals("苯磺酸氨氯地平片x1", text(form, R.id.tv_fangan));
    }
}
