/*
 * Robolectric tests of the TCM doctor's inquiry forms, each starting as a freshly logged-in
 * doctor. The activities are ConsultationFormActivity, AddFormActivity, EditQuestionActivity and
 * FormSettingActivity. Activities started for results are built from the recorded intents, and
 * their results are handed back with receiveResult. The static helpers build DoctorFormModel
 * requests and read or add forms straight through DataRepository, so tests can set server state
 * and check what was stored. The tests cover making a form with a question, keeping a typed space
 * in an option, refusing incomplete forms, switching a slot's default form, keeping a default when
 * editing and freeing it on delete, and storing the send switch.
 */
package com.dordator.xzard.workjava.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.WesternSteps;
import com.dordator.xzard.data.models.DefaultFormModel;
import com.dordator.xzard.data.models.DoctorFormModel;
import com.dordator.xzard.data.models.FormListModel;
import com.dordator.xzard.data.models.FormModel;
import com.dordator.xzard.data.models.FormQuestionModel;
import com.dordator.xzard.data.models.QuestionOption;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.DataSource;
import com.dordator.xzard.data.source.remote.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;

/**
 * The doctor's inquiry forms, from the TCM first tab's "问诊单": making a form with its
 * questions, editing and deleting it, the default forms and the switch that sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationFormActivityTest {

    /**
     * Reads the current doctor's forms from the server, blocking on the first emission.
     */
    private static List<FormListModel> forms() {
        return DataRepository.getInstance().getDoctorFormList().blockingFirst().getData();
    }

    /**
     * Wraps a title and its questions in a FormModel inside a DoctorFormModel, the shape addForm
     * takes. With no questions the list is empty, which the server refuses.
     */
    private static DoctorFormModel form(String title, FormQuestionModel... questions) {
        FormModel details = new FormModel();
        details.setTitle(title);
        details.setQuestion(java.util.Arrays.asList(questions));
        DoctorFormModel form = new DoctorFormModel();
        form.setInquiryDetails(details);
        return form;
    }

    /**
     * trg is stored as given. Each option string becomes a QuestionOption with only its content
     * set.
     */
    private static FormQuestionModel question(String text, int trg, String... options) {
        FormQuestionModel q = new FormQuestionModel();
        q.setQuestion(text);
        q.setTrg(trg);
        List<QuestionOption> list = new java.util.ArrayList<>();
        for (String o : options) {
            QuestionOption option = new QuestionOption();
            option.setContent(o);
            list.add(option);
        }
        q.setOption(list);
        return q;
    }

    /**
     * Adds a form with one trg 3 question that has a single option, and returns the new form's id
     * from the response data.
     */
    private static String add(String title) {
        return DataRepository.getInstance().addForm(form(title, question("哪里不适?", 3, "哪里不适?")))
                .blockingFirst().getData();
    }

    /**
     * Clicks a view inside the dialog of a DialogFragment, not inside the activity's layout.
     */
    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
    }

    @Test
    public void makesAFormWithAQuestion() {
        TestServer.loginAsNewDoctor("TCM");
        ActivityController<ConsultationFormActivity> forms = Robolectric.buildActivity(ConsultationFormActivity.class).setup();
        // Tapping the empty-list area starts AddFormActivity, which is built from that recorded
        // intent.
        forms.get().findViewById(R.id.empty_form_layout).performClick();
        AddFormActivity editor = Robolectric.buildActivity(AddFormActivity.class,
                shadowOf(forms.get()).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.et_title)).setText("复诊问诊单");

        editor.findViewById(R.id.add_bt).performClick();
        TestServer.waitUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // The question type is picked with item_three; the saved question below has trg 3.
        click((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("dialog"), R.id.item_three);
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        EditQuestionActivity question = Robolectric.buildActivity(EditQuestionActivity.class, asked.intent).setup().get();
        ((EditText) question.findViewById(R.id.et_title)).setText("最近睡眠如何?");
        // Saving finishes EditQuestionActivity. Its result code and intent are passed to the
        // editor by hand, since the two activities were built apart.
        question.findViewById(R.id.contact_assistants_txt).performClick();
        assertTrue(question.isFinishing());
        shadowOf(editor).receiveResult(asked.intent, shadowOf(question).getResultCode(), shadowOf(question).getResultIntent());

        // The editor saves the form and finishes. The server then holds one form whose only
        // question has the typed text and trg 3.
        editor.findViewById(R.id.contact_assistants_txt).performClick();
        TestServer.waitUntil(editor::isFinishing);
        List<FormListModel> saved = forms();
        assertEquals(1, saved.size());
        FormQuestionModel kept = saved.get(0).getInquiryDetails().getQuestion().get(0);
        assertEquals("最近睡眠如何?", kept.getQuestion());
        assertEquals(3, kept.getTrg());

        // Pausing and resuming the list activity is what the test relies on to show the new form
        // in the list.
        forms.pause().resume();
        RecyclerView list = forms.get().findViewById(R.id.recycler_view);
        TestServer.waitUntil(() -> TestServer.items(list).size() == 1);
        assertEquals("复诊问诊单", ((TextView) TestServer.row(list, 0)
                .findViewById(R.id.account_name)).getText().toString());
    }

    @Test
    public void aChoiceOptionTypedKeyByKeyKeepsTheSpaceInIt() {
        TestServer.loginAsNewDoctor("TCM");
        EditQuestionActivity question = Robolectric.buildActivity(EditQuestionActivity.class,
                EditQuestionActivity.getIntent(RuntimeEnvironment.getApplication(), 1, null, false)).setup().get();
        ((EditText) question.findViewById(R.id.et_title)).setText("每天服几次?");
        RecyclerView options = question.findViewById(R.id.recycler_view);
        // Touching the first option's field first gives it focus and a selection, so each key
        // below is inserted at the cursor as a keyboard would.
        WesternSteps.touch(TestServer.row(options, 0).findViewById(R.id.et_input));
        for (char key : "每天 两次".toCharArray()) {
            // The field is looked up again for each key, and the looper is idled after it, in case
            // the row is rebound while the text changes.
            EditText field = TestServer.row(options, 0).findViewById(R.id.et_input);
            field.getText().insert(field.getSelectionEnd(), String.valueOf(key));
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) TestServer.row(options, 1).findViewById(R.id.et_input)).setText("每天一次");
        question.findViewById(R.id.contact_assistants_txt).performClick();
        // The result intent carries the edited question as a parcelable under
        // EditQuestionActivity.QUESTION. The space in the first option must survive the key-by-key
        // input.
        FormQuestionModel saved = shadowOf(question).getResultIntent().getParcelableExtra(EditQuestionActivity.QUESTION);
        assertEquals("每天 两次", saved.getOption().get(0).getContent());
        assertEquals("每天一次", saved.getOption().get(1).getContent());
    }

    @Test
    public void aFormWithoutATitleOrAQuestionIsNotSaved() {
        TestServer.loginAsNewDoctor("TCM");
        AddFormActivity editor = Robolectric.buildActivity(AddFormActivity.class,
                AddFormActivity.getIntent(RuntimeEnvironment.getApplication(), AddFormActivity.ADD, null)).setup().get();
        editor.findViewById(R.id.contact_assistants_txt).performClick();
        // Saving with no title gives the title toast first. The question check only applies once a
        // title is set.
        TestServer.waitUntil(() -> "请输入问诊单标题".equals(TestServer.lastToast()));
        // Only the example questions: none of the doctor's own.
        ((EditText) editor.findViewById(R.id.et_title)).setText("空问诊单");
        editor.findViewById(R.id.contact_assistants_txt).performClick();
        TestServer.waitUntil(() -> "请新增问诊单题目".equals(TestServer.lastToast()));
        assertFalse(editor.isFinishing());

        // The stand-in refuses them too, and a choice question with one option.
        DataSource repository = DataRepository.getInstance();
        // The server applies the same rules: status 400 for an empty title and for no questions.
        assertEquals(400, repository.addForm(form("", question("哪里不适?", 3, "哪里不适?"))).blockingFirst().getStatus());
        assertEquals(400, repository.addForm(form("空问诊单")).blockingFirst().getStatus());
        // A trg 1 question with only one option is refused, while the add helper's trg 3 question
        // with one option is accepted, and nothing has been stored.
        assertEquals(400, repository.addForm(form("单选", question("是否失眠?", 1, "是"))).blockingFirst().getStatus());
        assertTrue(forms().isEmpty());
    }

    @Test
    public void theDefaultFormOfASlotSwitchesToTheOneChosen() {
        TestServer.loginAsNewDoctor("TCM");
        String first = add("成人问诊单");
        String second = add("通用问诊单");
        // The first form is made the default of slot 1 before the settings screen loads.
        DataRepository.getInstance().updateDefaultForm(first, 1).blockingFirst();

        FormSettingActivity settings = Robolectric.buildActivity(FormSettingActivity.class).setup().get();
        RecyclerView slots = settings.findViewById(R.id.list);
        // The settings list shows 3 slots. The first row shows the form currently set for slot 1.
        TestServer.waitUntil(() -> TestServer.items(slots).size() == 3);
        TextView manForm = TestServer.row(slots, 0).findViewById(R.id.default_man_form);
        assertEquals("成人问诊单", manForm.getText().toString());

        TestServer.row(slots, 0).findViewById(R.id.tv_setting_man_form).performClick();
        TestServer.waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment choose = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView choices = choose.getDialog().findViewById(R.id.recycler_view);
        // Picking the second entry in the choice dialog and confirming moves slot 1 to the second
        // form.
        TestServer.row(choices, 1).performClick();
        click(choose, R.id.tv_confirm);
        TestServer.waitUntil(() -> "通用问诊单".equals(
                ((TextView) TestServer.row(slots, 0).findViewById(R.id.default_man_form)).getText().toString()));

        List<FormListModel> mine = forms();
        // The slot moves between forms rather than being shared: the first form ends with no
        // default types and the second with exactly [1].
        assertTrue(mine.get(0).getDefaultType().isEmpty());
        assertEquals(Collections.singletonList(1), mine.get(1).getDefaultType());
        // A slot that does not exist, and another doctor's form, are refused.
        assertEquals(400, DataRepository.getInstance().updateDefaultForm(second, 4).blockingFirst().getStatus());
        // After logging in as a new doctor, the second form belongs to someone else, so updating
        // or reading it gets status 404.
        TestServer.loginAsNewDoctor("TCM");
        assertEquals(404, DataRepository.getInstance().updateDefaultForm(second, 1).blockingFirst().getStatus());
        assertEquals(404, DataRepository.getInstance().getFormDetailData(second).blockingFirst().getStatus());
    }

    @Test
    public void editingAFormKeepsItsDefaultAndDeletingItFreesTheSlot() {
        TestServer.loginAsNewDoctor("TCM");
        String id = add("初诊问诊单");
        // The form is set as the default of slot 2 before the list opens.
        DataRepository.getInstance().updateDefaultForm(id, 2).blockingFirst();
        ActivityController<ConsultationFormActivity> forms = Robolectric.buildActivity(ConsultationFormActivity.class).setup();
        RecyclerView list = forms.get().findViewById(R.id.recycler_view);
        TestServer.waitUntil(() -> TestServer.items(list).size() == 1);

        TestServer.row(list, 0).findViewById(R.id.content).performClick();
        Intent open = shadowOf(forms.get()).getNextStartedActivity();
        AddFormActivity detail = Robolectric.buildActivity(AddFormActivity.class, open).setup().get();
        EditText title = detail.findViewById(R.id.et_title);
        TestServer.waitUntil(() -> "初诊问诊单".equals(title.getText().toString()));
        TextView editOrSave = detail.findViewById(R.id.contact_assistants_txt);
        // The same button first switches the form to editing and then saves it. Its label returns
        // to "编辑" once the save is done.
        editOrSave.performClick();
        title.setText("初诊问诊单（修订）");
        editOrSave.performClick();
        TestServer.waitUntil(() -> "编辑".equals(editOrSave.getText().toString()));
        FormListModel edited = forms().get(0);
        assertEquals("初诊问诊单（修订）", edited.getInquiryDetails().getTitle());
        // Saving the edited title keeps the form's default type as [2].
        assertEquals(Collections.singletonList(2), edited.getDefaultType());

        // Deleting the form empties both the list and the server's forms. Slot 2 stays listed,
        // with type 2, but no longer points to a form.
        TestServer.row(list, 0).findViewById(R.id.right).performClick();
        TestServer.waitUntil(() -> TestServer.items(list).isEmpty());
        assertTrue(forms().isEmpty());
        List<DefaultFormModel> slots = DataRepository.getInstance().getDefaultFormList().blockingFirst().getData();
        assertEquals(2, slots.get(1).getDefaultType());
        assertEquals("", slots.get(1).getInquiryId());
    }

    @Test
    public void theSendSwitchIsKeptForTheDoctor() {
        TestServer.loginAsNewDoctor("TCM");
        ConsultationFormActivity forms = Robolectric.buildActivity(ConsultationFormActivity.class).setup().get();
        forms.findViewById(R.id.send_form_icon).performClick();
        // Tapping the send icon stores formOpen as true in shared preferences. The doctor's info
        // on the server then reports the default inquiry as on.
        TestServer.waitUntil(() -> SharedPreferenceUtils.getBoolean("formOpen"));
        Response<com.dordator.xzard.data.models.DoctorInfo> detail =
                DataRepository.getInstance().getDoctorInfo().blockingGet();
        assertTrue(detail.getData().isDefaultInquiry());
    }
}
