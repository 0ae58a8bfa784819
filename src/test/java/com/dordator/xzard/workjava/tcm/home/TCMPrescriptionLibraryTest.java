/*
 * Robolectric tests of the prescription library: the doctor's common prescriptions, the classic
 * ones, and importing an earlier prescription into the herb editor. Screens are chained by taking
 * each activity's next start intent and building that activity with TcmSteps.start. Results go
 * back through the shadows' receiveResult, as though the system had returned them. Row taps call
 * the adapter's child-click listener directly, with a bare view whose id chooses the action.
 */
package com.dordator.xzard.workjava.tcm.home;

import static com.dordator.xzard.workjava.tcm.TcmSteps.adapter;
import static com.dordator.xzard.workjava.tcm.TcmSteps.addHerb;
import static com.dordator.xzard.TestServer.nextStartedActivity;
import static com.dordator.xzard.workjava.tcm.TcmSteps.start;
import static com.dordator.xzard.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.TCMClassicPrescription;
import com.dordator.xzard.data.models.TCMCommonPrecription;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.workjava.tcm.TcmSteps;
import com.dordator.xzard.workjava.tcm.editdrugs.TCMEditDrugsActivity;
import com.dordator.xzard.workjava.tcm.mydrugroom.AddPrescriptionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The doctor's common prescriptions and the classic ones, and taking herbs from them. */
@RunWith(RobolectricTestRunner.class)
public class TCMPrescriptionLibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the first attached fragment of the type; Optional.get throws NoSuchElementException
     * when none exists.
     */
    private static Fragment fragment(FragmentActivity screen, Class<?> type) {
        return screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    /**
     * The child-click listeners dispatch on the clicked view's id, so an unattached view with only
     * that id stands in for the tapped part of a row.
     */
    private static View child(int id, Context context) {
        View view = new View(context);
        view.setId(id);
        return view;
    }

    /** Fills AddPrescriptionsActivity: the name, then herbs through the herb editor, then "保存". */
    private void writeCommon(FragmentActivity list, String name, String initials, String grams) {
        AddPrescriptionsActivity add = start(AddPrescriptionsActivity.class, nextStartedActivity(list));
        ((EditText) add.findViewById(R.id.et_pres_name)).setText(name);
        // A new prescription shows the add area and one that already has herbs shows the edit
        // area; either one opens the herb editor.
        tap(add.findViewById(add.findViewById(R.id.add_drug_layout).getVisibility() == View.VISIBLE
                ? R.id.add_drug_layout : R.id.edit_drug_layout));
        Intent editing = nextStartedActivity(add);
        assertEquals("commonPrescription", editing.getStringExtra("fromType"));
        TCMEditDrugsActivity edit = start(TCMEditDrugsActivity.class, editing);
        addHerb(edit, initials, grams);
        edit.findViewById(R.id.tv_save).performClick();
        // Hands the editor's result to the add screen with the request intent that started the
        // editor.
        shadowOf(add).receiveResult(editing, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        add.findViewById(R.id.btn_submit).performClick();
        TestServer.waitUntil(add::isFinishing);
    }

    @Test
    public void aCommonPrescriptionIsAddedChangedAndDeleted() {
        TestServer.loginAsNewDoctor("TCM");
        TCMPrescriptionListActivity list = start(TCMPrescriptionListActivity.class, TCMPrescriptionListActivity.getIntent(context, 1));
        Fragment common = fragment(list, com.dordator.xzard.workjava.tcm.home.fragment.TCMCommonUsePresListFragment.class);
        common.getView().findViewById(R.id.add_common_pres).performClick();
        // The new doctor's first common prescription has one herb, at 20 g.
        writeCommon(list, "安神方", "szr", "20");

        TCMPrescriptionListActivity again = start(TCMPrescriptionListActivity.class, TCMPrescriptionListActivity.getIntent(context, 1));
        Fragment shown = fragment(again, com.dordator.xzard.workjava.tcm.home.fragment.TCMCommonUsePresListFragment.class);
        BaseQuickAdapter<TCMCommonPrecription, ?> rows = adapter(shown.getView(), R.id.rec_view);
        TestServer.waitUntil(() -> rows.getData().size() == 1);
        assertEquals("安神方", rows.getData().get(0).getDiagnoses());
        // The scheme text joins the herb's name and grams with a "g" suffix.
        assertEquals("酸枣仁20g", rows.getData().get(0).getScheme());

        // Tapping the row's content opens its editor again on the second list screen.
        rows.getOnItemChildClickListener().onItemChildClick(rows, child(R.id.content, again), 0);
        writeCommon(again, "安神定志方", "fl", "10");
        List<TCMCommonPrecription> kept = com.dordator.xzard.data.source.DataRepository.getInstance()
                .getCommonPrescriptionList("", null, 1).blockingFirst().data.list;
        assertEquals("安神定志方", kept.get(0).getDiagnoses());
        // After the edit the prescription has the new name and two herbs, the original one plus
        // the one just added.
        assertEquals(2, kept.get(0).getTcmCommonlyUsedRpsTcm().size());

        // The right-hand child asks for deletion through a confirmation dialog held in the
        // fragment's child fragment manager.
        rows.getOnItemChildClickListener().onItemChildClick(rows, child(R.id.right, again), 0);
        TestServer.waitUntil(() -> shown.getChildFragmentManager().findFragmentByTag("dialog") != null
                && shown.getChildFragmentManager().findFragmentByTag("dialog").getView() != null);
        shown.getChildFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> rows.getData().isEmpty());
        // The server total reaches 0 as well as the list, so the deletion happened server-side.
        assertEquals(0, com.dordator.xzard.data.source.DataRepository.getInstance()
                .getCommonPrescriptionList("", null, 1).blockingFirst().data.total);
    }

    @Test
    public void classicPrescriptionsAreListedByCategoryAndShownInFull() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        // Type 2 opens the classic list, with three prescriptions and five category rows.
        TCMPrescriptionListActivity list = start(TCMPrescriptionListActivity.class, TCMPrescriptionListActivity.getIntent(context, 2));
        View root = list.getWindow().getDecorView();
        BaseQuickAdapter<TCMClassicPrescription, ?> rows = adapter(root, R.id.refresh_recyclerView);
        TestServer.waitUntil(() -> rows.getData().size() == 3);
        BaseQuickAdapter<?, ?> types = adapter(root, R.id.drug_type_recyclerView);
        TestServer.waitUntil(() -> types.getData().size() == 5);
        // The fifth category narrows the list to a single classic prescription.
        types.setOnItemClick(null, 4);
        TestServer.waitUntil(() -> rows.getData().size() == 1);
        assertEquals("二陈汤", rows.getData().get(0).getName());
        assertEquals("陈皮15g 茯苓9g 甘草5g", rows.getData().get(0).getPrescriptionComposition());

        rows.getOnItemChildClickListener().onItemChildClick(rows, child(R.id.content, list), 0);
        TCMClassicDetailActivity detail = start(TCMClassicDetailActivity.class, nextStartedActivity(list));
        // The detail loads asynchronously, so the title is polled before the other fields are
        // read.
        TestServer.waitUntil(() -> "二陈汤".contentEquals(((TextView) detail.findViewById(R.id.title_view)).getText()));
        assertEquals("《太平惠民和剂局方》", ((TextView) detail.findViewById(R.id.tv_alis_name)).getText().toString());
        assertEquals("燥湿化痰，理气和中", ((TextView) detail.findViewById(R.id.tv_effect)).getText().toString());
    }

    @Test
    public void herbsOfAnEarlierPrescriptionAreImportedIntoTheEditor() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        com.dordator.xzard.workjava.tcm.onlineprescription.TCMOnLineOpenRpActivity page = start(
                com.dordator.xzard.workjava.tcm.onlineprescription.TCMOnLineOpenRpActivity.class,
                com.dordator.xzard.workjava.tcm.onlineprescription.TCMOnLineOpenRpActivity.getIntent(
                        context, "2101", "3", null, null, "decoction"));
        TestServer.waitUntil(() -> page.selectedDrugFactoryBean != null);
        tap(page.findViewById(R.id.add_drugs));
        TCMEditDrugsActivity edit = start(TCMEditDrugsActivity.class, nextStartedActivity(page));
        addHerb(edit, "hq", "20");
        // One herb is in the editor before the import, so the test can check that imported herbs
        // are added and do not replace it.
        tap(edit.findViewById(R.id.import_drug));
        Intent importing = nextStartedActivity(edit);
        AllPrescriptionListActivity library = start(AllPrescriptionListActivity.class, importing);
        Fragment history = fragment(library, com.dordator.xzard.workjava.tcm.home.fragment.TCMHistoryPresListFragment.class);
        BaseQuickAdapter<TCMRecordListBean, ?> rows = adapter(history.getView(), R.id.rec_view);
        TestServer.waitUntil(() -> rows.getData().stream().anyMatch(r -> "RP1".equals(r.getRpsId())));
        // The loop always stops, because the wait above guarantees that a row with the id "RP1"
        // exists.
        int row = 0;
        while (!"RP1".equals(rows.getData().get(row).getRpsId())) {
            row++;
        }
        rows.getOnItemChildClickListener().onItemChildClick(rows, child(R.id.content, library), row);
        TestServer.waitUntil(() -> history.getChildFragmentManager().findFragmentByTag("dialog") != null);
        history.getChildFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(library::isFinishing);
        // The library's result is delivered with the importing request intent.
        shadowOf(edit).receiveResult(importing, Activity.RESULT_OK, shadowOf(library).getResultIntent());

        // The herb already listed plus the three herbs of the imported prescription make four
        // rows.
        TestServer.waitUntil(() -> TcmSteps.list(edit).getData().size() == 4);
        List<TCMDrugBean> rowsInEditor = TcmSteps.list(edit).getData();
        // The herb already listed stays first, and the imported herbs follow with their own grams.
        assertEquals("黄芪", rowsInEditor.get(0).getHerbsName());
        assertEquals("酸枣仁", rowsInEditor.get(1).getHerbsName());
        assertEquals(15, rowsInEditor.get(1).getHerbsGrams(), 0);
        assertEquals("茯苓", rowsInEditor.get(2).getHerbsName());
    }
}
