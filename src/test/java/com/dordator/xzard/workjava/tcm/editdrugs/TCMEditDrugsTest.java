/*
 * Robolectric tests of the herb editor that the online prescription page opens for a decoction
 * prescription. Each test logs in as the shared doctor, waits for the page to load its pharmacy,
 * and then opens TCMEditDrugsActivity from the page's start intent. Herbs are added through the
 * TcmSteps helpers. Saving finishes the editor, and its result intent goes back to the page
 * through the shadow, as though the system had returned it. Dialogs for conflicts, overdoses and
 * decoction methods are found under the fragment tag "dialog" and driven by tapping their views.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import static com.dordator.xzard.workjava.tcm.TcmSteps.adapter;
import static com.dordator.xzard.workjava.tcm.TcmSteps.addHerb;
import static com.dordator.xzard.workjava.tcm.TcmSteps.dialog;
import static com.dordator.xzard.TestServer.nextStartedActivity;
import static com.dordator.xzard.workjava.tcm.TcmSteps.start;
import static com.dordator.xzard.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.workjava.tcm.TcmSteps;
import com.dordator.xzard.workjava.tcm.onlineprescription.TCMOnLineOpenRpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The herb list of a TCM prescription, its prices, conflicts, overdoses and shortages. */
@RunWith(RobolectricTestRunner.class)
public class TCMEditDrugsTest {

    /**
     * The prescription page under test; setUp creates it fresh for each test, and the save helper
     * routes the editor's result back into it.
     */
    private TCMOnLineOpenRpActivity page;

    @Before
    public void setUp() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        page = start(TCMOnLineOpenRpActivity.class, TCMOnLineOpenRpActivity.getIntent(
                RuntimeEnvironment.getApplication(), null, "2", null, null, "decoction"));
        // The page loads its pharmacy asynchronously, and the editor shows that pharmacy's name,
        // so tests must not open the editor before this is set.
        TestServer.waitUntil(() -> page.selectedDrugFactoryBean != null);
    }

    private TCMEditDrugsActivity openEditor() {
        tap(page.findViewById(R.id.add_drugs));
        // The add button only records a start intent under Robolectric, so the editor is built by
        // hand from that same intent.
        Intent intent = nextStartedActivity(page);
        TCMEditDrugsActivity edit = start(TCMEditDrugsActivity.class, intent);
        // The launching intent is kept inside the editor's own intent so that save can later hand
        // the result to the page with the request it answers.
        edit.getIntent().putExtra("requestedBy", intent);
        return edit;
    }

    private List<TCMDrugBean> save(TCMEditDrugsActivity edit) {
        edit.findViewById(R.id.tv_save).performClick();
        // The save click may finish the editor asynchronously, and the result intent is only
        // complete once the editor is finishing.
        TestServer.waitUntil(edit::isFinishing);
        Intent result = shadowOf(edit).getResultIntent();
        // Feeds the editor's result to the page's result handling with the original request
        // intent, so the page updates its own herb list and summary.
        shadowOf(page).receiveResult(edit.getIntent().getParcelableExtra("requestedBy"), android.app.Activity.RESULT_OK, result);
        return result.getParcelableArrayListExtra(TCMEditDrugsBaseActivity.DATA_RESULT);
    }

    /**
     * Two herbs at 20 g and 10 g give a count of 2 and a total of 30 g; the editor's tip and the
     * page's summary must show the same 2 herbs, 30 g and 4.4 per dose, each in its own format.
     */
    @Test
    public void herbsFoundByInitialsAreAddedWithTheirGramsAndPricedOnThePage() {
        TCMEditDrugsActivity edit = openEditor();
        assertEquals("仁和中药房", ((TextView) edit.findViewById(R.id.tv_factory_name)).getText().toString());
        addHerb(edit, "hq", "20");
        addHerb(edit, "ds", "10");
        assertEquals("共2味药，总重30克，单剂4.4元",
                ((TextView) edit.findViewById(R.id.tv_tip_message)).getText().toString());
        List<TCMDrugBean> herbs = save(edit);
        assertEquals("黄芪", herbs.get(0).getHerbsName());
        assertEquals(20, herbs.get(1 - 1).getHerbsGrams(), 0);
        assertEquals(0.2, herbs.get(1).getHerbsPrice(), 0);
        // The page applies the result asynchronously, so its list is polled until it holds both
        // herbs before the summary is read.
        TestServer.waitUntil(() -> page.drugListAdapter.getData().size() == 2);
        assertEquals("2味药,30克,¥4.4", page.tvDrugWeight.getText().toString());
    }

    /**
     * Grams of 0.5 and 1.55 must survive the save unrounded; the 0.001 tolerance only absorbs
     * floating-point error.
     */
    @Test
    public void gramsTypedWithAPointKeepTheirFractionWhileTheListRedraws() {
        TCMEditDrugsActivity edit = openEditor();
        addHerb(edit, "hq", "0.5");
        addHerb(edit, "ds", "1.55");
        List<TCMDrugBean> herbs = save(edit);
        assertEquals(0.5, herbs.get(0).getHerbsGrams(), 0.001);
        assertEquals(1.55, herbs.get(1).getHerbsGrams(), 0.001);
    }

    @Test
    public void aHerbAlreadyInTheListIsNotAddedAgain() {
        TCMEditDrugsActivity edit = openEditor();
        addHerb(edit, "hq", "20");
        // Picking the same initials again only selects the herb and enters no grams, so the
        // rejection is seen only as the last toast.
        TcmSteps.pickHerb(edit, "hq");
        TestServer.waitUntil(() -> "黄芪已在处方中，请勿重复添加".equals(TestServer.lastToast()));
    }

    @Test
    public void conflictingHerbsAreAddedOnlyWhenTheDoctorSignsForThem() {
        TCMEditDrugsActivity edit = openEditor();
        addHerb(edit, "gc", "6");
        TcmSteps.pickHerb(edit, "hz");
        // Picking a herb that conflicts with one already listed opens the herb tip dialog instead
        // of adding the herb straight away.
        DialogFragment tip = dialog(edit, "dialog");
        assertTrue(tip instanceof DrugHerbsTipDialog);
        tip.getView().findViewById(R.id.confirm).performClick();
        // After confirming, the new herb's grams are typed as the single key '9' on the editor's
        // own number keyboard.
        TcmSteps.list(edit).getNumberKeyboardUtil().onKey('9', null);
        List<TCMDrugBean> herbs = save(edit);
        assertEquals("海藻", herbs.get(1).getHerbsName());
        // Both sides of the conflict, the herb already listed and the one added, are marked with
        // signature status 1.
        assertEquals(1, herbs.get(0).getSignatureStatus());
        assertEquals(1, herbs.get(1).getSignatureStatus());
    }

    @Test
    public void anOverdoseIsKeptOnlyWhenTheDoctorSignsForIt() {
        TCMEditDrugsActivity edit = openEditor();
        addHerb(edit, "rs", "15");
        // A 15 g entry that is over the standard dose stops the save and opens the overdose
        // dialog, so the editor does not finish yet.
        edit.findViewById(R.id.tv_save).performClick();
        DialogFragment tip = dialog(edit, "dialog");
        assertTrue(tip instanceof OutStandardTipDialog);
        // Signing in the dialog lets the save go through, and the saved herb keeps its 15 g with
        // an up-to-standard flag of 1.
        tip.getView().findViewById(R.id.tv_sign).performClick();
        TestServer.waitUntil(edit::isFinishing);
        TCMDrugBean ginseng = shadowOf(edit).getResultIntent()
                .<TCMDrugBean>getParcelableArrayListExtra(TCMEditDrugsBaseActivity.DATA_RESULT).get(0);
        assertEquals(15, ginseng.getHerbsGrams(), 0);
        assertEquals(1, ginseng.getUpToStandard());
    }

    @Test
    public void aShortHerbNamesThePharmaciesThatHaveThemAll() {
        // Switches the page to the second of its two pharmacies before the editor opens, so the
        // editor works against that pharmacy.
        page.findViewById(R.id.change_factory).performClick();
        DialogFragment pharmacies = dialog(page, "dialog");
        BaseQuickAdapter<?, ?> rows = adapter(pharmacies.getView(), R.id.recycler_view);
        TestServer.waitUntil(() -> rows.getData().size() == 2);
        rows.setOnItemClick(null, 1);
        TCMEditDrugsActivity edit = openEditor();
        addHerb(edit, "rs", "6");
        // The count of other pharmacies is filled in asynchronously after the herb is added, so
        // the test waits for any text first.
        TestServer.waitUntil(() -> ((TextView) edit.findViewById(R.id.factory_num_view)).getText().length() > 0);
        assertEquals("另有1家厂家药材齐全", ((TextView) edit.findViewById(R.id.factory_num_view)).getText().toString());
    }

    /**
     * Opens the decoction-method dialog for the first herb row and returns it once its method list
     * has loaded.
     */
    private DialogFragment methodsOfFirstHerb(TCMEditDrugsActivity edit) {
        androidx.recyclerview.widget.RecyclerView rows = edit.findViewById(R.id.drugs_list);
        // The row's view holder exists only after the RecyclerView has laid out, so tapping
        // earlier would dereference null.
        TestServer.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_layout).performClick();
        DialogFragment methods = dialog(edit, "dialog");
        BaseQuickAdapter<com.dordator.xzard.data.models.DecoctBean, ?> items = adapter(methods.getView(), R.id.recycler_view);
        TestServer.waitUntil(() -> !items.getData().isEmpty());
        return methods;
    }

    /**
     * Linear search by method text; returns -1 when no item matches.
     */
    private static int indexOf(BaseQuickAdapter<com.dordator.xzard.data.models.DecoctBean, ?> items, String method) {
        for (int i = 0; i < items.getData().size(); i++) {
            if (method.equals(items.getData().get(i).getDecoctionMethod())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aHerbsDecoctionMethodComesFromTheCommonOnesOrTheDoctorsOwn() {
        TCMEditDrugsActivity edit = openEditor();
        addHerb(edit, "dg", "10");
        DialogFragment methods = methodsOfFirstHerb(edit);
        BaseQuickAdapter<com.dordator.xzard.data.models.DecoctBean, ?> items = adapter(methods.getView(), R.id.recycler_view);
        items.setOnItemClick(null, indexOf(items, "后下"));
        assertEquals("后下", TcmSteps.list(edit).getData().get(0).getDecoctionMethod());

        // The suffix of 0 to 999 makes the doctor's own method name vary between runs, so it is
        // less likely to match an entry stored earlier.
        String own = "酒洗" + System.nanoTime() % 1000;
        BaseQuickAdapter<com.dordator.xzard.data.models.DecoctBean, ?> again =
                adapter(methodsOfFirstHerb(edit).getView(), R.id.recycler_view);
        // The "其他方法" item does not set a method; it opens AddDrugDecoctDialog under the same
        // "dialog" tag.
        again.setOnItemClick(null, indexOf(again, "其他方法"));
        // Both the fragment and its view must exist before its fields can be filled.
        TestServer.waitUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("dialog") instanceof AddDrugDecoctDialog
                && edit.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        View add = ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ((android.widget.EditText) add.findViewById(R.id.et_edit)).setText(own);
        ((android.widget.CompoundButton) add.findViewById(R.id.bt_radio)).setChecked(true);
        add.findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> own.equals(TcmSteps.list(edit).getData().get(0).getDecoctionMethod()));
        // Reads the server-side list directly, bypassing the UI, and requires the new entry to
        // carry an id.
        assertTrue(com.dordator.xzard.data.source.DataRepository.getInstance().getDrugDecoctList().blockingFirst()
                .data.list.stream().anyMatch(m -> own.equals(m.getDecoctionMethod()) && m.getDecoctionMethodId() != null));
    }
}
