/*
 * Drives the doctor's agreement-prescription screens under Robolectric against the test server.
 * One test writes a prescription through the list, the prescription page, the herb editor and the
 * preview dialog. Others mark one bought, share it to a patient in chat, delete it, edit it after
 * a confirmation, and type a doctor fee. setUp logs in as the TCM doctor and grants the storage
 * permission before each test. Tests that start from an existing prescription create it through
 * the repository first, then wait until it heads the list, because they act on row 0. kept() reads
 * the server's first page to check the outcome.
 */
package com.dordator.xzard.workjava.tcm.agreementprescription;

import static com.dordator.xzard.workjava.tcm.TcmSteps.adapter;
import static com.dordator.xzard.workjava.tcm.TcmSteps.addHerb;
import static com.dordator.xzard.workjava.tcm.TcmSteps.dialog;
import static com.dordator.xzard.TestServer.nextStartedActivity;
import static com.dordator.xzard.workjava.tcm.TcmSteps.start;
import static com.dordator.xzard.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.AgreementPrescriptionModel;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.params.OnLinePrescriptionRequestBody;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.im.RongCloud;
import com.dordator.xzard.workflow.im.message.TCMAgreementPrescriptionMessage;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity;
import com.dordator.xzard.workjava.constant.ConstantStr;
import com.dordator.xzard.workjava.tcm.editdrugs.TCMEditDrugsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Agreement prescriptions: write one, preview its QR code, mark it bought, share it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPrescriptionTest {

    /**
     * Application context, used for the list's start intent and for the bare views passed to the
     * list's child-click listener.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        // Granted before each test, so screens that check this permission find it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ConstantStr.WITE_STORAGE_PERMISSION);
    }

    /**
     * Builds a bare View carrying only an id. The list's child-click listener is called with it
     * directly, and the id is what chooses the action.
     */
    private static View child(int id, Context context) {
        View view = new View(context);
        view.setId(id);
        return view;
    }

    /**
     * Page 1 of the doctor's agreement prescriptions, newest first, as the server now holds them.
     */
    private static List<AgreementPrescriptionModel> kept() {
        return DataRepository.getInstance().getAgreementPrescriptionList(1).blockingFirst().data.list;
    }

    @Test
    public void anAgreementPrescriptionIsWrittenPreviewedWithItsQrCodeAndKeptWithItsPicture() {
        // The nanoTime suffix makes the name unique per run, so the check on kept().get(0) matches
        // this run's prescription.
        String name = "安神协定方" + System.nanoTime();
        PrescriptionListActivity list = start(PrescriptionListActivity.class, new Intent(context, PrescriptionListActivity.class));
        list.findViewById(R.id.tv_add).performClick();
        OpenPrescriptionActivity page = start(OpenPrescriptionActivity.class, nextStartedActivity(list));
        // The page is ready once its drug factory has loaded.
        TestServer.waitUntil(() -> page.currentSelectFactoryBean != null);
        ((EditText) page.findViewById(R.id.tv_prescription_name)).setText(name);
        ((EditText) page.findViewById(R.id.tv_diagnose)).setText("不寐");
        ((EditText) page.findViewById(R.id.tv_funcation)).setText("养心安神");
        // Opens the herb editor; the intent's fromType marks it as opened from the agreement page.
        tap(page.findViewById(R.id.add_drugs));
        Intent editing = nextStartedActivity(page);
        assertEquals("agreementPage", editing.getStringExtra("fromType"));
        TCMEditDrugsActivity edit = start(TCMEditDrugsActivity.class, editing);
        // Adds the first herb found for "szr" at 15 g.
        addHerb(edit, "szr", "15");
        edit.findViewById(R.id.tv_save).performClick();
        // Delivers the editor's result to the hand-built page, which has no other way to receive
        // it.
        shadowOf(page).receiveResult(editing, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        ((EditText) page.findViewById(R.id.et_total)).setText("7");
        ((EditText) page.findViewById(R.id.et_total_day)).setText("2");
        ((EditText) page.findViewById(R.id.et_frequency_day)).setText("1");
        ((EditText) page.findViewById(R.id.et_can_use_day)).setText("7");
        // Sets the time and taboo of taking in the dialog.
        page.findViewById(R.id.tv_use_drug_method).performClick();
        View method = dialog(page, "dialog").getView();
        ((EditText) method.findViewById(R.id.eat_drug_time_input)).setText("睡前");
        ((EditText) method.findViewById(R.id.eat_drug_taboo_input)).setText("忌辛辣");
        method.findViewById(R.id.tv_save).performClick();
        ((EditText) page.findViewById(R.id.tv_doctor_fee)).setText("20");
        // Submitting shows the preview dialog, which draws the QR code asynchronously.
        tap(page.findViewById(R.id.btn_submit));

        TestServer.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("dialog") instanceof PrescriptionPreviewDialog);
        PrescriptionPreviewDialog preview = (PrescriptionPreviewDialog) page.getSupportFragmentManager().findFragmentByTag("dialog");
        android.widget.ImageView qr = preview.getView().findViewById(R.id.qr_image_view);
        TestServer.waitUntil(() -> qr.getDrawable() != null);
        // Saving from the preview stores the prescription and finishes the page.
        preview.getView().findViewById(R.id.tv_save).performClick();
        TestServer.waitUntil(page::isFinishing);

        // Newest first, so row 0 is the one just saved. The buy status reads 1.
        AgreementPrescriptionModel agreement = kept().get(0);
        assertEquals(name, agreement.getPartiesName());
        assertNotNull(agreement.getAgreementUrl());
        assertEquals(1, agreement.getBuyStatus());
    }

    @Test
    public void anAgreementPrescriptionIsMarkedBoughtSharedWithAPatientAndDeleted() {
        // Connects IM as the doctor, so the shared message is stored where getMessages can read
        // it.
        RongCloud.init(RuntimeEnvironment.getApplication());
        RongIM.connect("H_1002", null);
        OnLinePrescriptionRequestBody body = new OnLinePrescriptionRequestBody();
        TCMDrugBean herb = new TCMDrugBean();
        herb.setTcmId("T004");
        herb.setHerbsGrams(12);
        body.setPartiesName("健脾方");
        body.setDiagnoses("脾胃虚弱");
        body.setEffect("健脾祛湿");
        body.setTcmList(Collections.singletonList(herb));
        body.setPrescriptionCount("7");
        body.setPrescriptionJiCi("2");
        body.setPrescriptionDayCount("1");
        // A prescription created through the repository appears in the list with buy status 2.
        String id = DataRepository.getInstance().createAgreementPrescription(body).blockingFirst().data.getAgreementRpId();

        PrescriptionListActivity list = start(PrescriptionListActivity.class, new Intent(context, PrescriptionListActivity.class));
        BaseQuickAdapter<AgreementPrescriptionModel, ?> rows = adapter(list.getWindow().getDecorView(), R.id.rec_view);
        TestServer.waitUntil(() -> !rows.getData().isEmpty() && id.equals(rows.getData().get(0).getAgreementRpId()));
        assertEquals(2, rows.getData().get(0).getBuyStatus());
        // The click_layout action marks row 0 bought: its status goes from 2 to 1 in the list and
        // on the server.
        rows.getOnItemChildClickListener().onItemChildClick(rows, child(R.id.click_layout, list), 0);
        TestServer.waitUntil(() -> rows.getData().get(0).getBuyStatus() == 1);
        assertEquals(1, kept().get(0).getBuyStatus());

        // The share action opens a dialog. Its share-to-patient row starts the picker with TYPE
        // "6".
        rows.getOnItemChildClickListener().onItemChildClick(rows, child(R.id.tv_share, list), 0);
        dialog(list, "dialog").getView().findViewById(R.id.share_patient_layout).performClick();
        Intent choose = nextStartedActivity(list);
        assertEquals("6", choose.getStringExtra(MedicineConsumerListActivity.TYPE));
        MedicineConsumerListActivity patients = start(MedicineConsumerListActivity.class, choose);
        // The picker's patient list lives in its first fragment.
        Fragment fragment = patients.getSupportFragmentManager().getFragments().get(0);
        BaseQuickAdapter<ConsumerEntity, ?> consumers = adapter(fragment.getView(), R.id.rec_view);
        TestServer.waitUntil(() -> !consumers.getData().isEmpty());
        int row = 0;
        // Scans for patient 2102, since the list order is not fixed.
        while (!"2102".equals(consumers.getData().get(row).getId())) {
            row++;
        }
        // Choosing the row sends the message and finishes the picker before returning, so no wait
        // is needed.
        consumers.setOnItemClick(null, row);
        assertTrue(patients.isFinishing());
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "C_2102");
        // The last message in the conversation is taken as the share. Any other content type fails
        // at this cast.
        TCMAgreementPrescriptionMessage message = (TCMAgreementPrescriptionMessage) sent.get(sent.size() - 1).getContent();
        assertEquals(id, message.getAgreementRpId());
        assertEquals("健脾方", message.getName());

        // The delete action asks for confirmation, and the row is removed only after tv_confirm.
        rows.getOnItemChildClickListener().onItemChildClick(rows, child(R.id.delete_tv, list), 0);
        DialogFragment confirm = dialog(list, "dialog");
        confirm.getView().findViewById(R.id.tv_confirm).performClick();
        // Waits until the id is gone from the server's list.
        TestServer.waitUntil(() -> kept().stream().noneMatch(a -> id.equals(a.getAgreementRpId())));
    }

    @Test
    public void anAgreementPrescriptionIsChangedAfterTheDoctorConfirms() {
        OnLinePrescriptionRequestBody body = new OnLinePrescriptionRequestBody();
        TCMDrugBean herb = new TCMDrugBean();
        herb.setTcmId("T006");
        herb.setHerbsGrams(9);
        body.setPartiesName("养血方");
        body.setDiagnoses("血虚");
        body.setEffect("补血");
        body.setTcmList(Collections.singletonList(herb));
        body.setPrescriptionCount("7");
        body.setPrescriptionJiCi("2");
        body.setPrescriptionDayCount("1");
        // Days, method, taboo and price are set so the edit page has a complete way of taking to
        // show.
        body.setPrescriptionCountDay("7");
        body.setPrescriptionMethod("饭后");
        body.setPrescriptionTaboo("忌生冷");
        body.setHcpPrice("10");
        String id = DataRepository.getInstance().createAgreementPrescription(body).blockingFirst().data.getAgreementRpId();

        PrescriptionListActivity list = start(PrescriptionListActivity.class, new Intent(context, PrescriptionListActivity.class));
        BaseQuickAdapter<AgreementPrescriptionModel, ?> rows = adapter(list.getWindow().getDecorView(), R.id.rec_view);
        TestServer.waitUntil(() -> !rows.getData().isEmpty() && id.equals(rows.getData().get(0).getAgreementRpId()));
        // Editing also asks for confirmation first; the page opens only after tv_confirm.
        rows.getOnItemChildClickListener().onItemChildClick(rows, child(R.id.edit_tv, list), 0);
        dialog(list, "dialog").getView().findViewById(R.id.tv_confirm).performClick();
        OpenPrescriptionActivity page = start(OpenPrescriptionActivity.class, nextStartedActivity(list));
        EditText name = page.findViewById(R.id.tv_prescription_name);
        // Waits until both the name and the single herb have been loaded into the page.
        TestServer.waitUntil(() -> "养血方".equals(name.getText().toString()) && page.drugListAdapter.getData().size() == 1);
        // The page joins a "冲服" prefix, the method and the taboo with "；".
        assertEquals("冲服；饭后；忌生冷", ((android.widget.TextView) page.findViewById(R.id.tv_use_drug_method)).getText().toString());
        name.setText("养血调经方");
        tap(page.findViewById(R.id.btn_submit));
        TestServer.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("dialog") instanceof PrescriptionPreviewDialog);
        View preview = page.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        android.widget.ImageView qr = preview.findViewById(R.id.qr_image_view);
        TestServer.waitUntil(() -> qr.getDrawable() != null);
        preview.findViewById(R.id.tv_save).performClick();
        TestServer.waitUntil(page::isFinishing);
        // Saving an edit renames the existing entry, and exactly one entry keeps that id, so no
        // copy is added.
        assertEquals("养血调经方", kept().stream().filter(a -> id.equals(a.getAgreementRpId())).findFirst().get().getPartiesName());
        assertEquals(1, kept().stream().filter(a -> id.equals(a.getAgreementRpId())).count());
    }

    @Test
    public void aDoctorFeeTypedAfterALonePointCountsInTheTotal() {
        PrescriptionListActivity list = start(PrescriptionListActivity.class, new Intent(context, PrescriptionListActivity.class));
        list.findViewById(R.id.tv_add).performClick();
        OpenPrescriptionActivity page = start(OpenPrescriptionActivity.class, nextStartedActivity(list));
        TestServer.waitUntil(() -> page.currentSelectFactoryBean != null);
        EditText fee = page.findViewById(R.id.tv_doctor_fee);
        // A lone "." typed first must not stop the fee from counting. After "20" the field shows
        // "¥20", and the total reads "¥20.0".
        fee.setText(".");
        fee.setText("20");
        assertEquals("¥20", fee.getText().toString());
        assertEquals("¥20.0", TestServer.text(page, R.id.tv_total_fee));
    }
}
