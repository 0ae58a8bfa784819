/*
 * Drives the doctor's side of patient inquiry forms under Robolectric against the test server. The
 * tests cover three things: sending a seeded form to a patient as a chat message, opening the
 * patient's last answered form the way the chat does, and reading the answered-form list through
 * the repository. Each test logs in first, because the screens and repository calls act for
 * whoever is logged in. FORM and PATIENT name seeded records, and the assertions depend on their
 * titles, answers and ids.
 */
package com.dordator.xzard.workjava.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.DataSource;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.im.message.FormNotifyMessage;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * A form sent to a patient in chat (FormNotifyMessage, patient list "7"), and the forms a
 * patient answered, read from the patient file.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientFormsTest {

    /** The seeded TCM doctor's form, and his patient 孙伟 who answered it twice. */
    private static final String FORM = "1";
    /**
     * Also used to build the chat target "C_" + PATIENT, the id the conversation and the
     * repository calls take for this patient.
     */
    private static final String PATIENT = "2101";

    @Test
    public void sendsAFormToAPatientInChat() {
        // Logs in as the doctor who owns FORM.
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        // Connects IM so the message sent from the picker is stored where RongIMClient.getMessages
        // can read it back.
        TestServer.connectIm();

        // A row of the forms list opens the form as ConsultationFormActivity does.
        AddFormActivity detail = Robolectric.buildActivity(AddFormActivity.class,
                AddFormActivity.getIntent(RuntimeEnvironment.getApplication(), AddFormActivity.OLD, FORM)).setup().get();
        // The form detail loads asynchronously, so the test waits for the seeded title before
        // tapping the send button.
        TestServer.waitUntil(() -> "失眠初诊问诊单".equals(((EditText) detail.findViewById(R.id.et_title)).getText().toString()));
        detail.findViewById(R.id.add_bt).performClick();
        // The send dialog is a DialogFragment added under the tag "dialog". Its send-to-patient
        // row is reached through getDialog(), once the fragment exists.
        TestServer.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.send_consumer_layout).performClick();
        // Robolectric records the started intent instead of launching it. The patient picker is
        // then built by hand from that same intent, so its extras carry over.
        Intent choose = shadowOf(detail).getNextStartedActivity();
        assertEquals(MedicineConsumerListActivity.class.getName(), choose.getComponent().getClassName());

        // A hand-built activity from the recorded intent is the only way the picker runs here.
        MedicineConsumerListActivity patients = Robolectric.buildActivity(MedicineConsumerListActivity.class, choose).setup().get();
        RecyclerView list = patients.findViewById(R.id.rec_view);
        // The list fills asynchronously and its order is not fixed. So the test first waits until
        // PATIENT is present, then scans for its row index instead of assuming one.
        TestServer.waitUntil(() -> TestServer.<ConsumerEntity>items(list).stream().anyMatch(c -> PATIENT.equals(c.getId())));
        List<ConsumerEntity> rows = TestServer.items(list);
        int row = 0;
        while (!PATIENT.equals(rows.get(row).getId())) {
            row++;
        }
        // Tapping the row is what sends the form and closes the picker.
        TestServer.row(list, row).performClick();
        // Polls until the private conversation holds a message. The last message in it is taken as
        // the one just sent.
        TestServer.waitUntil(() -> !RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "C_" + PATIENT).isEmpty());
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "C_" + PATIENT);
        Message last = sent.get(sent.size() - 1);
        assertTrue(last.getContent() instanceof FormNotifyMessage);
        assertEquals(FORM, ((FormNotifyMessage) last.getContent()).getInquiryId());
        // Choosing a patient finishes the picker without any further tap.
        assertTrue(patients.isFinishing());
    }

    @Test
    public void readsThePatientsAnswersAsTheChatOpensThem() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        // The chat's "问诊单" button asks for the patient's last answered form and opens it.
        String answered = DataRepository.getInstance().getConsumerFormId("C_" + PATIENT).blockingFirst().getData();
        FormDetailActivity detail = Robolectric.buildActivity(FormDetailActivity.class,
                FormDetailActivity.getIntent(RuntimeEnvironment.getApplication(), answered)).setup().get();
        TextView name = detail.findViewById(R.id.name_txt);
        // The patient's name appearing is the signal that the asynchronous detail has loaded.
        TestServer.waitUntil(() -> "孙伟".equals(name.getText().toString()));
        assertEquals("填写时间：2026-09-20 10:05:00", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("失眠初诊问诊单", ((TextView) detail.findViewById(R.id.tv_form_title)).getText().toString());
        // One row per answered question, so this form has three.
        assertEquals(3, TestServer.items(detail.findViewById(R.id.form_list)).size());
        // The compact summary starts with the first question and its answer joined by "：".
        assertTrue(((TextView) detail.findViewById(R.id.tv_form_easy_info)).getText().toString()
                .startsWith("每晚大约睡几个小时?：6小时以上"));
    }

    @Test
    public void aPatientsAnsweredFormsAreListedNewestFirstForHisDoctorOnly() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        DataSource repository = DataRepository.getInstance();
        // Page 1 lists newest first: answer 5002 comes before 5001.
        List<TCMRecordListBean> rows = repository.queryConsumerFormList(PATIENT, 1).blockingFirst().getData().list;
        assertEquals("5002", rows.get(0).getConsumerInquiryId());
        assertEquals("5001", rows.get(1).getConsumerInquiryId());
        assertEquals("男", rows.get(0).getSex());
        // For a patient with no answered form, the status is still 0. The data is null or empty
        // and the message explains why, so callers must check the data, not only the status.
        Response<String> none = repository.getConsumerFormId("C_2102").blockingFirst();
        assertEquals(0, none.getStatus());
        assertTrue(none.getData() == null || none.getData().isEmpty());
        assertEquals("该患者暂未填写问诊单", none.getMessage());

        // Another doctor reads neither that patient's forms nor the answers.
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        Response<ListData<TCMRecordListBean>> list = repository.queryConsumerFormList(PATIENT, 1).blockingFirst();
        assertNotEquals(0, list.getStatus());
        assertNull(repository.queryConsumerFormDetail("5002").blockingFirst().getData());
    }
}
