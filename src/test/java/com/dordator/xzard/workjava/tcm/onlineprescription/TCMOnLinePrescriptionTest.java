/*
 * Follows a TCM prescription from the patient list to the patient. openForPatient picks the
 * patient's row and the decoction-piece form, then builds the prescription page and waits until
 * the patient and the pharmacy are loaded. The first test edits herbs, checks the total and
 * submits. It then takes the last RongIM message to the patient and reads the stored prescription
 * through its id. The second test takes a picture from the patient's earlier records into the case
 * record through RecordImageListActivity. setUp logs in as the TCM doctor before each test.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import static com.dordator.xzard.workjava.tcm.TcmSteps.adapter;
import static com.dordator.xzard.workjava.tcm.TcmSteps.editHerbs;
import static com.dordator.xzard.workjava.tcm.TcmSteps.fillPrescription;
import static com.dordator.xzard.TestServer.nextStartedActivity;
import static com.dordator.xzard.workjava.tcm.TcmSteps.start;
import static com.dordator.xzard.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.workjava.tcm.TcmSteps;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.TCMPreRecordBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.im.RongCloud;
import com.dordator.xzard.workflow.im.message.TCMPrescriptionMessage;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Open a TCM prescription for a patient and send it. */
@RunWith(RobolectricTestRunner.class)
public class TCMOnLinePrescriptionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
    }

    /** The patient list of "在线开方" ("4"): a row opens the dosage forms, a form the prescription page. */
    private TCMOnLineOpenRpActivity openForPatient(String patientName) {
        // Type "4" opens the list for online prescribing. Its rows live in the activity's first
        // fragment.
        MedicineConsumerListActivity list = start(MedicineConsumerListActivity.class,
                MedicineConsumerListActivity.getIntent(context, "4"));
        Fragment fragment = list.getSupportFragmentManager().getFragments().get(0);
        BaseQuickAdapter<ConsumerEntity, ?> rows = adapter(fragment.getView(), R.id.rec_view);
        TestServer.waitUntil(() -> !rows.getData().isEmpty());
        int row = 0;
        // A linear search by name, which throws IndexOutOfBoundsException if the patient is not
        // listed.
        while (!patientName.equals(rows.getData().get(row).getName())) {
            row++;
        }
        // Calls the adapter's click with a null view. The fragment answers by showing the
        // dosage-form dialog tagged "dialog".
        rows.setOnItemClick(null, row);
        TestServer.waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment forms = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("dialog");
        forms.getView().findViewById(R.id.view_decoction_piece).performClick();
        Intent intent = nextStartedActivity(list);
        // Checks that the decoction form leads to the prescription page before building that page.
        assertEquals(TCMOnLineOpenRpActivity.class.getName(), intent.getComponent().getClassName());
        TCMOnLineOpenRpActivity page = start(TCMOnLineOpenRpActivity.class, intent);
        // Waits for both the patient's name and a selected pharmacy, since the tests read the
        // pharmacy name and the total next.
        TestServer.waitUntil(() -> patientName.equals(page.etName.getText().toString())
                && page.selectedDrugFactoryBean != null);
        return page;
    }

    @Test
    public void aPrescriptionForAPatientIsKeptAndSentToThePatientInChat() {
        RongCloud.init(RuntimeEnvironment.getApplication());
        // Initialises and connects the chat client as H_1002, so the prescription message sent on
        // submit lands in the private conversation C_2101.
        RongIM.connect("H_1002", null);
        TCMOnLineOpenRpActivity page = openForPatient("孙伟");
        assertEquals("饮片·仁和中药房", page.tvFactoryName.getText().toString());
        editHerbs(page, "szr", "15", "fl", "10");
        fillPrescription(page, "孙伟", "男", "45", "不寐");
        // 7 doses of 15 g x 0.9 + 10 g x 0.1 = 101.5; processing 5 a dose (under 300); doctor 15%.
        assertEquals("¥151.5", page.tvTotalFee.getText().toString());
        // The parts in the comment above add up as 101.5 + 35 (7 doses × 5) + 15 = 151.5.
        // Submitting sends the prescription and finishes the page.
        tap(page.findViewById(R.id.btn_submit));
        TestServer.waitUntil(page::isFinishing);

        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "C_2101");
        // The last message in the conversation is the prescription just sent, and its rpId is the
        // key for the stored prescription.
        TCMPrescriptionMessage message = (TCMPrescriptionMessage) sent.get(sent.size() - 1).getContent();
        TCMPreRecordBean kept = DataRepository.getInstance().getTCMPrescriptionDetailInfo(message.getRpId())
                .blockingFirst().data;
        assertEquals("不寐", kept.getDiagnoses());
        assertEquals("C_2101", kept.getTo());
        // Two herbs were entered, so two columns are stored.
        assertEquals(2, kept.getColumns().size());
        // tcmPrice holds the herbs alone, 101.5, and the total is larger because it adds
        // processing and the doctor's fee.
        assertEquals(101.5, kept.getTcmPrice(), 0.001);
        assertTrue(kept.getTotal() > kept.getTcmPrice());
    }

    @Test
    public void picturesOfThePatientsEarlierPrescriptionsAreTakenIntoTheCaseRecord() {
        // Granted first, so the picture slot's click is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.dordator.xzard.workjava.constant.ConstantStr.CAMERA_PERMISSION);
        TCMOnLineOpenRpActivity page = openForPatient("孙伟");
        BaseQuickAdapter<String, ?> pictures = adapter(page.getWindow().getDecorView(), R.id.picture_recycler);
        android.view.View slot = new android.view.View(page);
        slot.setId(R.id.iv_image);
        pictures.getOnItemChildClickListener().onItemChildClick(pictures, slot, 0);
        // Chooses the earlier-records source in the dialog, which starts the record picture list.
        TcmSteps.dialog(page, "dialog").getView().findViewById(R.id.tv_record).performClick();
        Intent records = nextStartedActivity(page);
        RecordImageListActivity choose = start(RecordImageListActivity.class, records);
        RecyclerView days = choose.findViewById(R.id.recyclerView);
        // The first day's nested image list exists only once its row is bound, so the test waits
        // for that.
        TestServer.waitUntil(() -> days.findViewHolderForAdapterPosition(0) != null);
        RecyclerView day = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_recycler);
        BaseQuickAdapter<?, ?> images = (BaseQuickAdapter<?, ?>) day.getAdapter();
        android.view.View select = new android.view.View(choose);
        select.setId(R.id.iv_select);
        // Selects the day's first image by calling the listener with a View carrying
        // R.id.iv_select.
        images.getOnItemChildClickListener().onItemChildClick(images, select, 0);
        choose.findViewById(R.id.button).performClick();
        // Hands the picker's result back to the page as an OK result.
        shadowOf(page).receiveResult(records, android.app.Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // The page keeps the chosen URL followed by an "empty" entry.
        assertEquals(java.util.Arrays.asList(TestServer.get().baseUrl() + "/images/case/RP1-1.jpg", "empty"), page.imageUrlList);
        // The stored key differs from the displayed path: clinical/RP1-1.jpg against
        // /images/case/RP1-1.jpg.
        assertEquals("clinical/RP1-1.jpg", page.ossImageList.get(0).getKey());
    }
}
