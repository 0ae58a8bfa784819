/*
 * Covers the TCM prescription draft box end to end. A prescription left half way is saved when the
 * back dialog is confirmed. It is then reopened from the draft list with its fields and submitted,
 * after which the draft is gone and a record with the same rpsId exists. The second test seeds
 * three drafts through DataRepository, deletes one from its row and then clears all. drafts reads
 * the server directly, and shownDrafts waits for the screen to show a given count, so each step is
 * checked on both sides.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription;

import static com.dordator.xzard.workjava.tcm.TcmSteps.adapter;
import static com.dordator.xzard.workjava.tcm.TcmSteps.dialog;
import static com.dordator.xzard.workjava.tcm.TcmSteps.editHerbs;
import static com.dordator.xzard.TestServer.nextStartedActivity;
import static com.dordator.xzard.workjava.tcm.TcmSteps.start;
import static com.dordator.xzard.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.TCMOnLineDraftBean;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.data.models.params.OnLinePrescriptionRequestBody;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workjava.tcm.TcmSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Drafts of TCM prescriptions. */
@RunWith(RobolectricTestRunner.class)
public class TCMOnLineDraftTest {

    private List<TCMOnLineDraftBean> drafts() {
        // Reads the first page of drafts from the server, independently of any screen.
        return DataRepository.getInstance().getDraftList(1).blockingFirst().data.list;
    }

    private BaseQuickAdapter<TCMOnLineDraftBean, ?> shownDrafts(TCMOnLineDraftActivity screen, int count) {
        BaseQuickAdapter<TCMOnLineDraftBean, ?> rows = adapter(screen.getWindow().getDecorView(), R.id.rec_view);
        // Blocks until the list shows exactly count rows, which happens once a delete or a clear
        // has been reloaded.
        TestServer.waitUntil(() -> rows.getData().size() == count);
        return rows;
    }

    @Test
    public void aPrescriptionLeftHalfWayIsKeptAsADraftAndSentFromTheDrafts() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        // nanoTime makes the diagnosis unique, so this draft and its record can be found among the
        // others the server holds.
        String diagnosis = "胃痞" + System.nanoTime();
        TCMOnLineOpenRpActivity page = start(TCMOnLineOpenRpActivity.class, TCMOnLineOpenRpActivity.getIntent(
                RuntimeEnvironment.getApplication(), "2102", "3", null, null, "decoction"));
        // Waits for the patient name to load for these arguments before anything is typed.
        TestServer.waitUntil(() -> "周敏".equals(page.etName.getText().toString()));
        editHerbs(page, "cp", "9");
        TcmSteps.fillPrescription(page, "周敏", "女", "36", diagnosis);
        page.onBackPressed();
        // Backing out of a filled page asks for confirmation in a dialog tagged "dialog".
        // Confirming saves the draft, finishes the page and shows the saved toast.
        dialog(page, "dialog").getView().findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(page::isFinishing);
        TestServer.waitUntil(() -> "已保存至草稿箱".equals(TestServer.lastToast()));

        TCMOnLineDraftActivity screen = start(TCMOnLineDraftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TCMOnLineDraftActivity.class));
        BaseQuickAdapter<TCMOnLineDraftBean, ?> rows = adapter(screen.getWindow().getDecorView(), R.id.rec_view);
        // The newest draft comes first, so the one just saved must be row 0.
        TestServer.waitUntil(() -> !rows.getData().isEmpty() && diagnosis.equals(rows.getData().get(0).getDiagnoses()));
        View content = new View(screen);
        content.setId(R.id.content);
        // Calls the adapter's item-child listener directly with a new View carrying R.id.content,
        // since the listener tells the row's children apart by id.
        rows.getOnItemChildClickListener().onItemChildClick(rows, content, 0);
        Intent reopen = nextStartedActivity(screen);
        // Reopening a draft starts the prescription page with type "5".
        assertEquals("5", reopen.getStringExtra("type"));
        TCMOnLineOpenRpActivity again = start(TCMOnLineOpenRpActivity.class, reopen);
        // Waits for both the diagnosis and the one herb entered, which shows the draft kept its
        // herb list.
        TestServer.waitUntil(() -> diagnosis.equals(again.etDiagnoses.getText().toString())
                && again.drugListAdapter.getData().size() == 1);
        // The usage text filled in before backing out also survives the draft.
        assertEquals("内服；饭后；忌生冷", again.tvDrugUseMethod.getText().toString());
        tap(again.findViewById(R.id.btn_submit));

        // Read from the adapter captured before submission, which still holds the row.
        String rpsId = rows.getData().get(0).getRpsId();
        // Submitting a reopened draft removes it from the server's drafts.
        TestServer.waitUntil(() -> drafts().stream().noneMatch(d -> rpsId.equals(d.getRpsId())));
        // The search is by the unique diagnosis, so the first result is this prescription. Its
        // rpsId must match the draft's.
        TCMRecordListBean record = DataRepository.getInstance().getTCMPrescriptionRecordList(null, diagnosis, null, 1)
                .blockingFirst().data.list.get(0);
        assertEquals(rpsId, record.getRpsId());
    }

    @Test
    public void aDraftIsDeletedAloneAndAllDraftsAreClearedTogether() {
        // A new doctor starts with an empty draft box, so the counts 3, 2 and 0 are exact.
        TestServer.loginAsNewDoctor("TCM");
        for (String diagnosis : new String[] {"咳嗽", "头痛", "眩晕"}) {
            OnLinePrescriptionRequestBody body = new OnLinePrescriptionRequestBody();
            body.setDiagnoses(diagnosis);
            body.setReagentType("decoction");
            body.setSource(3);
            DataRepository.getInstance().saveAsDraft(body).blockingFirst();
        }
        TCMOnLineDraftActivity screen = start(TCMOnLineDraftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TCMOnLineDraftActivity.class));
        BaseQuickAdapter<TCMOnLineDraftBean, ?> rows = shownDrafts(screen, 3);
        // The last one saved comes first, so the order is 眩晕, 头痛, 咳嗽.
        assertEquals("眩晕", rows.getData().get(0).getDiagnoses());
        // A decoction draft shows its type label in brackets.
        assertEquals("【中药饮片】", TestServer.text(TestServer.row(screen.findViewById(R.id.rec_view), 0), R.id.tv_drug_type));
        View right = new View(screen);
        right.setId(R.id.right);
        // Row 1 is 头痛. Its R.id.right child asks for confirmation in a dialog tagged
        // "draftDialog".
        rows.getOnItemChildClickListener().onItemChildClick(rows, right, 1);
        dialog(screen, "draftDialog").getView().findViewById(R.id.tv_confirm).performClick();
        shownDrafts(screen, 2);
        // The deleted diagnosis is gone from the server too, not only from the list.
        assertTrue(drafts().stream().noneMatch(d -> "头痛".equals(d.getDiagnoses())));

        // This button asks in the same "draftDialog" dialog for every draft to be cleared.
        screen.findViewById(R.id.contact_assistants_txt).performClick();
        dialog(screen, "draftDialog").getView().findViewById(R.id.tv_confirm).performClick();
        shownDrafts(screen, 0);
        assertEquals(0, drafts().size());
    }
}
