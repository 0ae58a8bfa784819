/*
 * Robolectric tests that drive the TCM doctor's prescription record screens against TestServer,
 * logging in as the shared TCM doctor before each test. The first test follows one seeded record
 * from the list fragment's row into its detail, then from the detail into the e-prescription and
 * the logistics trace; each screen is built by the test from the intent the previous one started.
 * The second test stores a fresh prescription with keptPrescription, repeals it from the detail's
 * dialog and checks the intent that re-opens the prescribing page. The third test calls the
 * repository directly to check which records the server lets the doctor repeal and delete.
 */
package com.dordator.xzard.workjava.tcm.home;

import static com.dordator.xzard.TestServer.text;
import static com.dordator.xzard.workjava.tcm.TcmSteps.adapter;
import static com.dordator.xzard.workjava.tcm.TcmSteps.dialog;
import static com.dordator.xzard.workjava.tcm.TcmSteps.keptPrescription;
import static com.dordator.xzard.TestServer.nextStartedActivity;
import static com.dordator.xzard.workjava.tcm.TcmSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMPrescriptionRecordListFragment;
import com.dordator.xzard.workjava.tcm.home.prescriptiondetail.OrderLogisticsActivity;
import com.dordator.xzard.workjava.tcm.home.prescriptiondetail.TCMPrescriptionDetailDetailActivity;
import com.dordator.xzard.workjava.tcm.home.prescriptiondetail.TcmPrescribingActivity;
import com.dordator.xzard.workjava.tcm.onlineprescription.TCMOnLineOpenRpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TCM prescription records, a record's detail, its logistics, repeal and re-prescribing. */
@RunWith(RobolectricTestRunner.class)
public class TCMPrescriptionRecordTest {

    /**
     * Application context, used only to build intents for screens that the tests start themselves.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every test here runs as the shared TCM doctor, whose seeded data includes the paid
        // record RP1 and the patient C_2101.
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
    }

    /**
     * Opens the detail screen for rpsId and returns it once its diagnosis text is non-empty, so
     * callers can click on a screen that has loaded.
     */
    private TCMPrescriptionDetailDetailActivity detail(String rpsId) {
        TCMPrescriptionDetailDetailActivity detail = start(TCMPrescriptionDetailDetailActivity.class,
                TCMPrescriptionDetailDetailActivity.getIntent(context, rpsId));
        // The diagnosis arrives asynchronously, so an empty diagnose_info means the detail request
        // has not answered yet.
        TestServer.waitUntil(() -> text(detail, R.id.diagnose_info).length() > 0);
        return detail;
    }

    @Test
    public void aDeliveredRecordOpensItsDetailAndItsShipment() {
        PrescriptionRecordListActivity records = start(PrescriptionRecordListActivity.class,
                new Intent(context, PrescriptionRecordListActivity.class));
        // The record list hosts more than one fragment; the TCM one is picked by type, and get()
        // fails the test if it is missing.
        Fragment tcm = records.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TCMPrescriptionRecordListFragment).findFirst().get();
        BaseQuickAdapter<TCMRecordListBean, ?> rows = adapter(tcm.getView(), R.id.rec_view);
        // The adapter fills from the server after the fragment starts, so the test waits until RP1
        // is among the rows.
        TestServer.waitUntil(() -> rows.getData().stream().anyMatch(r -> "RP1".equals(r.getRpsId())));
        // The wait above guarantees RP1 is in the data, so this linear search stops inside the
        // list; an example is RP1 at index 2, which gives row 2.
        int row = 0;
        while (!"RP1".equals(rows.getData().get(row).getRpsId())) {
            row++;
        }
        // A RecyclerView only has view holders for positions it has laid out, so the row is
        // scrolled into view and the test waits for its holder.
        RecyclerView list = tcm.getView().findViewById(R.id.rec_view);
        list.scrollToPosition(row);
        // The lambda below needs an effectively final copy of the loop variable.
        final int at = row;
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(at) != null);
        assertEquals("中药饮片", text(list.findViewHolderForAdapterPosition(at).itemView, R.id.regen_type));
        list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.total_layout).performClick();
        // The click only records the started intent; the test reads it here and builds the detail
        // screen from it at the next step.
        Intent open = nextStartedActivity(records);
        assertEquals("RP1", open.getStringExtra(TCMPrescriptionDetailDetailActivity.RPID));

        TCMPrescriptionDetailDetailActivity detail = start(TCMPrescriptionDetailDetailActivity.class, open);
        TestServer.waitUntil(() -> "不寐".equals(text(detail, R.id.diagnose_info)));
        assertEquals("孙伟  男  45", text(detail, R.id.consumer_info));
        assertEquals("中药饮片", text(detail, R.id.regen_type));
        assertEquals("内服", text(detail, R.id.eat_drug_method));
        assertEquals("¥151.5", text(detail, R.id.total_fee));
        assertEquals("顺丰速运  SF1002003004", text(detail, R.id.logistics_information));
        // The e-prescription button starts TcmPrescribingActivity, which is then built from the
        // intent the detail started.
        TestServer.tap(detail.findViewById(R.id.bt_ele_pre));
        TcmPrescribingActivity prescription = start(TcmPrescribingActivity.class, nextStartedActivity(detail));
        TestServer.waitUntil(() -> "处方:P1".equals(text(prescription, R.id.rp_num_txt)));
        assertEquals(View.VISIBLE, prescription.findViewById(R.id.iv_doctor_name).getVisibility());
        // The prescribing doctor's name is checked through the repository's detail data rather
        // than on the screen, where only its image view's visibility is asserted.
        assertEquals("李芳", DataRepository.getInstance().getTCMPrescriptionDetailInfo("RP1").blockingFirst().data.getHcp());
        detail.findViewById(R.id.tv_see_logistics_info).performClick();
        OrderLogisticsActivity trace = start(OrderLogisticsActivity.class, nextStartedActivity(detail));
        TestServer.waitUntil(() -> text(trace, R.id.tv_order_id).contains("SF1002003004"));
        // The trace list for this shipment holds exactly three logistics entries.
        assertTrue(((RecyclerView) trace.findViewById(R.id.order_logistics)).getAdapter().getItemCount() == 3);
        // RP1 must also appear on page 1 of patient C_2101's own prescription records.
        assertTrue(DataRepository.getInstance().getPatientPrescriptionRecordList("C_2101", 1).blockingFirst()
                .data.list.stream().anyMatch(r -> "RP1".equals(r.getRpsId())));
    }

    @Test
    public void anUnpaidPrescriptionIsRepealedAndWrittenAgain() {
        // The nanoTime suffix gives each run a diagnosis not used before, so the new unpaid
        // prescription is told apart from earlier ones on the shared server.
        String rpsId = keptPrescription("头痛" + System.nanoTime());
        TCMPrescriptionDetailDetailActivity detail = detail(rpsId);
        detail.findViewById(R.id.contact_assistants_txt).performClick();
        // The repeal confirmation dialog is looked up by the fragment tag "dialog"; its open-again
        // button both repeals and starts the prescribing page.
        dialog(detail, "dialog").getView().findViewById(R.id.tv_open_rp).performClick();
        Intent again = nextStartedActivity(detail);
        // Type "5" together with the old rpId is what the intent carries for writing a repealed
        // prescription again.
        assertEquals("5", again.getStringExtra("type"));
        assertEquals(rpsId, again.getStringExtra("rpId"));
        // The repeal reached the server: the record's review status now reads "invalid".
        assertEquals("invalid", DataRepository.getInstance().getTCMPrescriptionDetailInfo(rpsId).blockingFirst()
                .data.getReviewStatus());
        // The detail shows the repealed state stamp without being reopened.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_prescription_state).getVisibility());

        TCMOnLineOpenRpActivity page = start(TCMOnLineOpenRpActivity.class, again);
        // The prescribing page loads the old prescription's single herb asynchronously, then
        // pre-fills the patient name and herb from it.
        TestServer.waitUntil(() -> page.drugListAdapter.getData().size() == 1);
        assertEquals("孙伟", page.etName.getText().toString());
        assertEquals("黄芪", page.drugListAdapter.getData().get(0).getHerbsName());
    }

    @Test
    public void onlyAnUnpaidPrescriptionCanBeRepealedAndOnlyARepealedOneDeleted() {
        // RP1 is already paid, so the server refuses to repeal it, and since it is not repealed it
        // cannot be deleted either.
        assertEquals("处方已支付，不能作废", DataRepository.getInstance().setRpInvalid("RP1").blockingFirst().message);
        assertEquals("只能删除已作废或已失效的处方", DataRepository.getInstance().deleteTCMRp("RP1").blockingFirst().message);
        String rpsId = keptPrescription("眩晕" + System.nanoTime());
        // Status 0 means success; a second repeal of the same record is refused with an
        // already-repealed message.
        assertEquals(0, DataRepository.getInstance().setRpInvalid(rpsId).blockingFirst().status);
        assertEquals("处方已作废", DataRepository.getInstance().setRpInvalid(rpsId).blockingFirst().message);
        // Delete is accepted only after the repeal above; once deleted, the detail request answers
        // 404.
        assertEquals(0, DataRepository.getInstance().deleteTCMRp(rpsId).blockingFirst().status);
        assertEquals(404, DataRepository.getInstance().getTCMPrescriptionDetailInfo(rpsId).blockingFirst().status);
    }
}
