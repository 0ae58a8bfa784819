/*
 * Works the patient-group screens of GroupActivity, which swap fragments inside group_container.
 * The tests wait on the type of the top fragment between steps: the GroupFragment list, the
 * GroupDetailFragment detail or the GroupMemberFragment picker. addGroup and openNewGroupWith
 * create a group through the UI and fill it, and the tests then save it from the detail screen.
 * Names carry nanoTime suffixes so that groups and patients left by earlier runs on the shared
 * server do not match. Each UI action is confirmed against the server through storedGroups, stored
 * and memberNames.
 */
package com.dordator.xzard.workflow.home.patient.group;

import static com.dordator.xzard.TestServer.items;
import static com.dordator.xzard.TestServer.lastToast;
import static com.dordator.xzard.TestServer.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.WesternSteps;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.GroupBean;
import com.dordator.xzard.data.models.GroupDetailBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.home.patient.detail.ConsumerDetailActivity;
import com.dordator.xzard.workflow.home.patient.detail.ConsumerMedicineRecordDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Patient groups from the first tab's "分组管理". */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

    private GroupActivity activity;

    @Before
    public void setUp() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        // A new activity is built for every test, and setUp waits until the group list has rows,
        // which the tests that click row 0 rely on.
        activity = Robolectric.buildActivity(GroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class)).setup().get();
        TestServer.waitUntil(() -> !items(groupList()).isEmpty());
    }

    private RecyclerView groupList() {
        // Looked up through top() on each call because the screens are replaced, so it is
        // meaningful only while the group list is on top.
        return top().getView().findViewById(R.id.rec_view);
    }

    /** The screen on top of the group container. */
    private Fragment top() {
        Fragment top = null;
        // Keeps the last fragment in the container, so with fragments listed oldest first the
        // newest screen wins; it returns null when none is in the container.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            top = f.getId() == R.id.group_container ? f : top;
        }
        return top;
    }

    private static List<GroupBean> storedGroups() {
        // Takes the first emission of the server's group list.
        return DataRepository.getInstance().queryGroupList().blockingFirst().data;
    }

    private static GroupBean stored(String name) {
        // Returns the first group whose name matches exactly, or null; the tests use null to
        // detect a refused or deleted group.
        for (GroupBean g : storedGroups()) {
            if (g.name.equals(name)) {
                return g;
            }
        }
        return null;
    }

    /** Types the name into the add dialog (opening it from the menu when it is not open) and confirms. */
    private void addGroup(String name) {
        // A refused name can leave the add dialog open, so the menu is used only when no dialog is
        // present, and a second call reuses the open one.
        if (activity.getSupportFragmentManager().findFragmentByTag("GroupAddDialog") == null) {
            shadowOf(activity).clickMenuItem(R.id.add);
        }
        TestServer.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("GroupAddDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GroupAddDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.et_group_name)).setText(name);
        dialog.getDialog().findViewById(R.id.tv_sure).performClick();
    }

    /** Adds a group, opens it and picks the given patients in the member picker. */
    private void openNewGroupWith(String name, String... patients) {
        addGroup(name);
        // Waits for the new group on the server and for the list to hold as many rows as the
        // server, so the position found next comes from the reloaded list.
        TestServer.waitUntil(() -> stored(name) != null && items(groupList()).size() == storedGroups().size());
        int position = items(groupList()).indexOf(items(groupList()).stream()
                .filter(g -> ((GroupBean) g).name.equals(name)).findFirst().get());
        row(groupList(), position).performClick();
        TestServer.waitUntil(() -> top() instanceof GroupDetailFragment && top().getView() != null);
        RecyclerView grid = top().getView().findViewById(R.id.group_member_rec);
        // The group grid ends with two action cells after the members; second-to-last opens the
        // picker for adding, as with one member in a 3-cell grid, where it is cell 1.
        row(grid, grid.getAdapter().getItemCount() - 2).performClick();
        TestServer.waitUntil(() -> top() instanceof GroupMemberFragment && top().getView() != null
                && !items(memberList()).isEmpty());
        for (String patient : patients) {
            pick(patient);
        }
        shadowOf(activity).clickMenuItem(R.id.complete);
        // Completing the picker returns to the detail screen; the tests save the group from there.
        TestServer.waitUntil(() -> top() instanceof GroupDetailFragment);
    }

    private RecyclerView memberList() {
        return top().getView().findViewById(R.id.member_rec);
    }

    private void pick(String patient) {
        // A click on a row toggles that patient's pick.
        rowOf(memberList(), patient).performClick();
    }

    private static View rowOf(RecyclerView list, String patient) {
        List<ConsumerEntity> rows = items(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getName().equals(patient)) {
                return row(list, i);
            }
        }
        // Fails the test at once when the picker does not offer the patient.
        throw new AssertionError(patient + " not offered");
    }

    private static List<String> memberNames(String groupId) {
        // Member names come back in the server's order, and the tests compare that order with a
        // fixed list.
        GroupDetailBean detail = DataRepository.getInstance().queryGroupDetail(groupId).blockingFirst().data;
        List<String> names = new ArrayList<>();
        for (ConsumerEntity c : detail.consumers) {
            names.add(c.getName());
        }
        return names;
    }

    @Test
    public void groupIsAddedFilledRenamedAndDeleted() {
        // The remainder of 100000 keeps the suffix short, and it is added to every name so names
        // from other runs do not match.
        String name = "随访" + System.nanoTime() % 100000;
        String first = "白雪" + name;
        TestServer.get().addConsumer(TestServer.WESTERN_DOCTOR, first);
        TestServer.get().addConsumer(TestServer.WESTERN_DOCTOR, "郑重" + name);
        openNewGroupWith(name, first, "郑重" + name);
        // The detail screen counts the two members just picked.
        assertEquals("分组成员（2）", ((TextView) top().getView().findViewById(R.id.group_num_txt)).getText().toString());

        ((EditText) top().getView().findViewById(R.id.group_name_txt)).setText("复诊" + name);
        // The rename is typed into the detail screen, and the save stores both the new name and
        // the members.
        shadowOf(activity).clickMenuItem(R.id.save);
        TestServer.waitUntil(() -> top() instanceof GroupFragment && stored("复诊" + name) != null);
        GroupBean group = stored("复诊" + name);
        assertEquals(List.of(first, "郑重" + name), memberNames(group.groupId));
        // The list row also has to show the new name with a count of 2, not only the server.
        TestServer.waitUntil(() -> items(groupList()).stream().anyMatch(g -> ((GroupBean) g).count == 2
                && ((GroupBean) g).name.equals("复诊" + name)));

        // The group is reopened by its id, since its name has changed.
        row(groupList(), items(groupList()).indexOf(items(groupList()).stream()
                .filter(g -> ((GroupBean) g).groupId.equals(group.groupId)).findFirst().get())).performClick();
        // A grid of 4 is the two members plus the two action cells.
        TestServer.waitUntil(() -> top() instanceof GroupDetailFragment && top().getView() != null
                && items(top().getView().findViewById(R.id.group_member_rec)).size() == 4);
        // Position 2 is the same second-to-last cell that openNewGroupWith uses to open the add
        // picker.
        row(top().getView().findViewById(R.id.group_member_rec), 2).performClick();
        TestServer.waitUntil(() -> top() instanceof GroupMemberFragment && top().getView() != null
                && !items(memberList()).isEmpty());
        // The add picker opens with existing members already checked.
        assertTrue(((CheckBox) rowOf(memberList(), first).findViewById(R.id.member_check)).isChecked());
        shadowOf(activity).clickMenuItem(R.id.complete);
        TestServer.waitUntil(() -> top() instanceof GroupDetailFragment);
        // Deleting asks for confirmation in an AlertDialog, and only its positive button removes
        // the group.
        top().getView().findViewById(R.id.delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> top() instanceof GroupFragment && stored("复诊" + name) == null);
    }

    @Test
    public void aTappedMemberShowsItsPrescriptionsAndTheirDetail() {
        String name = "用药" + System.nanoTime() % 100000;
        String patient = "罗兰" + name;
        // The prescription's returned id ends the record number checked at the end of the test.
        String wrId = WesternSteps.prescribe(TestServer.get().addConsumer(TestServer.WESTERN_DOCTOR, patient), "偏头痛" + name);
        openNewGroupWith(name, patient);
        shadowOf(activity).clickMenuItem(R.id.save);
        TestServer.waitUntil(() -> top() instanceof GroupFragment && stored(name) != null
                && items(groupList()).size() == storedGroups().size());
        row(groupList(), items(groupList()).indexOf(items(groupList()).stream()
                .filter(g -> ((GroupBean) g).name.equals(name)).findFirst().get())).performClick();
        // A grid of 3 is the one member plus the two action cells.
        TestServer.waitUntil(() -> top() instanceof GroupDetailFragment && top().getView() != null
                && items(top().getView().findViewById(R.id.group_member_rec)).size() == 3);
        // Tapping a member cell starts the patient's detail activity, and its intent is captured
        // and built below.
        row(top().getView().findViewById(R.id.group_member_rec), 0).performClick();

        ConsumerDetailActivity details = Robolectric.buildActivity(ConsumerDetailActivity.class,
                TestServer.nextStartedActivity(activity)).setup().get();
        // The detail screen's prescription list loads asynchronously and is expected to hold just
        // this one prescription.
        TestServer.waitUntil(() -> details.findViewById(R.id.rec_view) != null
                && items(details.findViewById(R.id.rec_view)).size() == 1);
        View record = row(details.findViewById(R.id.rec_view), 0);
        assertEquals("诊断：偏头痛" + name, TestServer.text(record, R.id.user_recipe));
        assertEquals("络活喜（5mg*7片）", TestServer.text(record, R.id.product_1));
        assertEquals("未审方", TestServer.text(record, R.id.recipe_status));

        record.performClick();
        ConsumerMedicineRecordDetailActivity rp = Robolectric.buildActivity(ConsumerMedicineRecordDetailActivity.class,
                TestServer.nextStartedActivity(details)).setup().get();
        TestServer.waitUntil(() -> !TestServer.text(rp, R.id.record_num_txt).isEmpty());
        // The record number is "RP", then eight digits, then the prescription id.
        assertTrue(TestServer.text(rp, R.id.record_num_txt).matches("RP\\d{8}" + wrId));
        assertEquals("1.络活喜", TestServer.text(rp, R.id.recipe_name_txt));
        assertEquals("未审方", TestServer.text(rp, R.id.record_status_txt));
    }

    /** The picker that GroupDetailActivity opens starts with the group's members picked. */
    @Test
    public void theGroupScreensPickerStartsWithTheMembersPicked() {
        ArrayList<ConsumerEntity> members = new ArrayList<>(
                DataRepository.getInstance().queryGroupDetail("1").blockingFirst().data.consumers);
        // Builds the picker directly from an intent holding group "1"'s members, without going
        // through the group screens.
        AddOrDeleteGroupMemberActivity picker = Robolectric.buildActivity(AddOrDeleteGroupMemberActivity.class,
                AddOrDeleteGroupMemberActivity.getIntent(activity, members, -1, GroupDetailActivity.ADDTYPE)).setup().get();
        RecyclerView patients = picker.findViewById(R.id.rec_view);
        TestServer.waitUntil(() -> !items(patients).isEmpty());
        rowOf(patients, members.get(0).getName()).findViewById(R.id.iv_select).performClick();
        // Tapping a picked member unpicks it, so the confirm count drops by one; with 3 members it
        // reads "确定（2）".
        assertEquals("确定（" + (members.size() - 1) + "）", TestServer.text(picker, R.id.btn_confirm));
    }

    @Test
    public void aBlankOrTakenNameMakesNoGroup() {
        int before = storedGroups().size();
        // A name of only spaces is refused with a toast and stores nothing.
        addGroup("   ");
        TestServer.waitUntil(() -> "请输入分组名称".equals(lastToast()));
        assertEquals(before, storedGroups().size());

        // This name is expected to be taken already; the dialog closes, yet the group count is
        // unchanged.
        addGroup("高血压");
        TestServer.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("GroupAddDialog") == null);
        assertEquals(before, storedGroups().size());
    }

    @Test
    public void removedMembersLeaveTheGroup() {
        String name = "减员" + System.nanoTime() % 100000;
        String[] patients = {"林一" + name, "林二" + name, "林三" + name};
        for (String p : patients) {
            TestServer.get().addConsumer(TestServer.WESTERN_DOCTOR, p);
        }
        // The new group gets three members, so the removal picker below has three rows.
        openNewGroupWith(name, patients);
        RecyclerView grid = top().getView().findViewById(R.id.group_member_rec);
        // The last action cell opens the picker for removing, which lists only the group's current
        // members.
        row(grid, grid.getAdapter().getItemCount() - 1).performClick();
        TestServer.waitUntil(() -> top() instanceof GroupMemberFragment && top().getView() != null);
        assertEquals(3, items(memberList()).size());
        // Only the middle patient is picked for removal.
        pick(patients[1]);
        shadowOf(activity).clickMenuItem(R.id.complete);
        TestServer.waitUntil(() -> top() instanceof GroupDetailFragment);
        shadowOf(activity).clickMenuItem(R.id.save);
        TestServer.waitUntil(() -> top() instanceof GroupFragment);
        // After completing and saving, the first and third patients remain, in their original
        // order.
        assertEquals(List.of(patients[0], patients[2]), memberNames(stored(name).groupId));
    }

    @Test
    public void memberPickerListsPatientsByLetterWithTheLetterOnTheFirstOfEach() {
        // A name that starts with a digit gives the picker a row that has no letter.
        TestServer.get().addConsumer(TestServer.WESTERN_DOCTOR, "8号床");
        row(groupList(), 0).performClick();
        TestServer.waitUntil(() -> top() instanceof GroupDetailFragment && top().getView() != null);
        RecyclerView grid = top().getView().findViewById(R.id.group_member_rec);
        // The second-to-last action cell opens the add picker, which lists all of the doctor's
        // patients and not just the group.
        row(grid, grid.getAdapter().getItemCount() - 2).performClick();
        TestServer.waitUntil(() -> top() instanceof GroupMemberFragment && top().getView() != null
                && !items(memberList()).isEmpty());

        List<ConsumerEntity> rows = items(memberList());
        String letters = "";
        for (int i = 0; i < rows.size(); i++) {
            TextView letter = row(memberList(), i).findViewById(R.id.letter_text);
            if (letter.getVisibility() == android.view.View.VISIBLE) {
                // Only rows that show a visible header add a letter, so each header is counted
                // once.
                letters += letter.getText();
            }
        }
        // One header a letter, in order, "#" (a name with no letter) last.
        String sorted = letters.chars().distinct().sorted().filter(c -> c != '#')
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append) + "#";
        // For headers "A","C","W","Z","#", letters is "ACWZ#" and sorted is "ACWZ" plus "#"; a
        // repeated or out-of-order header makes the two differ.
        assertEquals(sorted, letters);
        // The headers must include at least A, C, W and Z in that order, followed by "#".
        assertTrue(letters, letters.matches("A.*C.*W.*Z#"));
        assertEquals("Amy", rows.get(0).getName());
        // The digit-named patient sorts last, under "#".
        assertEquals("8号床", rows.get(rows.size() - 1).getName());
    }
}
