/*
 * Shared helpers for the TCM prescribing tests. They drive the real screens under Robolectric and
 * wait with TestServer.waitUntil for asynchronous loads. editHerbs chains the helpers: it opens
 * the herb editor from a prescription page and runs addHerb once per initials/grams pair. addHerb
 * calls pickHerb, then keys in the grams on the editor's number keyboard. After saving, editHerbs
 * hands the editor's result intent back to the page. fillPrescription completes the other fields
 * and the way-of-taking dialog. keptPrescription skips the screens and posts a prescription
 * through the repository.
 */
package com.dordator.xzard.workjava.tcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.workjava.tcm.editdrugs.TCMEditDrugsActivity;
import com.dordator.xzard.workjava.tcm.onlineprescription.TCMOnLineOpenRpBaseActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

/** Steps that the TCM prescribing tests share: screens, dialogs and the herb editor. */
public final class TcmSteps {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private TcmSteps() {
    }

    /**
     * setup() runs the activity to resumed, so its views can be looked up at once.
     */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Polls until a fragment with the tag exists and its view is created, since both can appear
     * after the triggering click returns. The one-element array lets the lambda hand the fragment
     * out. The cast to D is unchecked; a wrong type fails where the caller assigns the result.
     */
    public static <D extends DialogFragment> D dialog(FragmentActivity activity, String tag) {
        @SuppressWarnings("unchecked")
        D[] found = (D[]) new DialogFragment[1];
        TestServer.waitUntil(() -> {
            found[0] = (D) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }

    @SuppressWarnings("unchecked")
    public static <T> BaseQuickAdapter<T, ?> adapter(View root, int recyclerId) {
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
    }

    /**
     * Types into the herb editor's search box with the letter keyboard (once the common herbs that
     * focusing it loads are shown) and picks the first herb found.
     */
    public static void pickHerb(TCMEditDrugsActivity edit, String initials) {
        EditText search = edit.findViewById(R.id.drug_name_edit_text);
        TextView title = edit.findViewById(R.id.tv_common_drug);
        BaseQuickAdapter<TCMDrugBean, ?> results = adapter(edit.getWindow().getDecorView(), R.id.search_drugs_list);
        // Focusing the box loads the common herbs.
        search.requestFocus();
        // Each list has loaded all its pages once it stops asking for more.
        TestServer.waitUntil(() -> "常用药材".contentEquals(title.getText()) && !results.isLoadMoreEnable());
        search.setText(initials);
        TestServer.waitUntil(() -> "搜索结果".contentEquals(title.getText()) && !results.isLoadMoreEnable());
        // Calls the adapter's item-click handling for position 0 directly, choosing the first
        // search result without a row view.
        results.setOnItemClick(null, 0);
    }

    /** Picks a herb and types its grams on the number keyboard (the list redrawing between keys), then OK. */
    public static void addHerb(TCMEditDrugsActivity edit, String initials, String grams) {
        pickHerb(edit, initials);
        // Each character is passed as its key code, so '1' arrives as 49.
        for (char key : grams.toCharArray()) {
            list(edit).getNumberKeyboardUtil().onKey(key, null);
            // Idling the main looper 100 ms after each key lets the list redraw before the next
            // key.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // KEYCODE_DONE confirms the typed grams.
        list(edit).getNumberKeyboardUtil().onKey(Keyboard.KEYCODE_DONE, null);
    }

    /**
     * The chosen-herbs list adapter, which owns the number-keyboard helper the gram keys are sent
     * to.
     */
    public static com.dordator.xzard.workjava.tcm.editdrugs.TCMEditDrugsListAdapter list(TCMEditDrugsActivity edit) {
        return (com.dordator.xzard.workjava.tcm.editdrugs.TCMEditDrugsListAdapter)
                ((RecyclerView) edit.findViewById(R.id.drugs_list)).getAdapter();
    }

    /**
     * From the prescription page: opens the herb editor ("添加药材"), adds the herbs (initials and
     * grams in pairs), saves, and hands the editor's result back to the page.
     */
    public static void editHerbs(TCMOnLineOpenRpBaseActivity page, String... initialsAndGrams) {
        // The page's drug factory must be selected before the editor is opened.
        TestServer.waitUntil(() -> page.selectedDrugFactoryBean != null);
        // An empty herb list is edited through add_drugs; a non-empty one through the
        // change-prescription row.
        TestServer.tap(page.findViewById(page.drugListAdapter.getData().isEmpty() ? R.id.add_drugs : R.id.chage_prescription_layout));
        Intent intent = TestServer.nextStartedActivity(page);
        assertEquals(TCMEditDrugsActivity.class.getName(), intent.getComponent().getClassName());
        TCMEditDrugsActivity edit = start(TCMEditDrugsActivity.class, intent);
        // Arguments come in pairs: even index is initials, the next is grams. An odd count runs
        // past the end of the array.
        for (int i = 0; i < initialsAndGrams.length; i += 2) {
            addHerb(edit, initialsAndGrams[i], initialsAndGrams[i + 1]);
        }
        edit.findViewById(R.id.tv_save).performClick();
        TestServer.waitUntil(edit::isFinishing);
        // A hand-built page gets no result from the editor on its own. receiveResult delivers the
        // editor's result intent to the page with RESULT_OK.
        shadowOf(page).receiveResult(intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // Expects one herb per pair, so four arguments give two herbs.
        TestServer.waitUntil(() -> page.drugListAdapter.getData().size() == initialsAndGrams.length / 2);
    }

    /** Fills the patient, diagnosis, doses and the way of taking that the page asks for. */
    public static void fillPrescription(TCMOnLineOpenRpBaseActivity page, String name, String sex, String age,
                                        String diagnosis) {
        page.etName.setText(name);
        page.tvSex.setText(sex);
        page.etAge.setText(age);
        // The page's flag is true only while the diagnosis text is set, and false again before the
        // later fields.
        page.isFromPopwindow = true;
        page.etDiagnoses.setText(diagnosis);
        page.isFromPopwindow = false;
        // Two takings a day, one unit per taking.
        page.etJiCiEveryDay.setText("2");
        page.etNumEvery.setText("1");
        page.findViewById(R.id.tv_use_drug_method).performClick();
        // The way-of-taking dialog opens under the tag "dialog".
        DialogFragment method = dialog(page, "dialog");
        View view = method.getView();
        // Chooses the eat_drug_tv option, then fills in time and taboo.
        view.findViewById(R.id.eat_drug_tv).performClick();
        ((EditText) view.findViewById(R.id.eat_drug_time_input)).setText("饭后");
        ((EditText) view.findViewById(R.id.eat_drug_taboo_input)).setText("忌生冷");
        // Saving the dialog writes the combined text back to the page.
        view.findViewById(R.id.tv_save).performClick();
        // Saving is done once the page's way-of-taking text is non-empty.
        TestServer.waitUntil(() -> page.tvDrugUseMethod.getText().length() > 0);
    }

    /** Sends a decoction prescription of 10 g 黄芪 (7 doses) for patient 2101 as the app does; answers its rpsId. */
    public static String keptPrescription(String diagnosis) {
        // The body is filled as the prescription page would fill it, for patient C_2101, with one
        // herb of 10 g and 7 doses.
        com.dordator.xzard.data.models.params.OnLinePrescriptionRequestBody body =
                new com.dordator.xzard.data.models.params.OnLinePrescriptionRequestBody();
        TCMDrugBean herb = new TCMDrugBean();
        herb.setTcmId("T001");
        herb.setHerbsName("黄芪");
        herb.setHerbsGrams(10);
        body.setTo("C_2101");
        body.setName("孙伟");
        body.setSex("男");
        body.setAge(45);
        body.setDiagnoses(diagnosis);
        body.setReagentType("decoction");
        body.setDecoctionId("D01");
        body.setTcmList(java.util.Collections.singletonList(herb));
        body.setPrescriptionCount("7");
        body.setPrescriptionJiCi("2");
        body.setPrescriptionDayCount("1");
        body.setPrescriptionType(1);
        body.setPrescriptionMethod("饭后");
        body.setPrescriptionTaboo("忌生冷");
        body.setMarkType(1);
        body.setProcessingPrice(35);
        body.setSource(1);
        // blockingFirst waits for the server's reply. Its rpsId lets later steps refer to this
        // prescription.
        return com.dordator.xzard.data.source.DataRepository.getInstance().onLinePrescription(body)
                .blockingFirst().data.getRpsId();
    }

    /**
     * Fails fast if the page has not set up its herb list yet.
     */
    public static List<TCMDrugBean> herbs(TCMOnLineOpenRpBaseActivity page) {
        assertNotNull(page.drugListAdapter);
        return page.drugListAdapter.getData();
    }
}
