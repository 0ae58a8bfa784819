package com.dordator.xzard.workflow.home.patient.groupsendmessage;

import static com.dordator.xzard.TestServer.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.GroupMessageModel;
import com.dordator.xzard.data.models.GroupSendMsgBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.home.center.medicationsuggestion.HistoryPersionActivity;
import com.dordator.xzard.workflow.im.conversat.ConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.IMServer;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** A message to several patients from the first tab's "群发", and its history. */
@RunWith(RobolectricTestRunner.class)
public class AddGroupMessageActivityTest {

    /**
     * The value loginAsNewDoctor returns; it is passed to addConsumer to attach patients to this
     * doctor.
     */
    private String doctor;
    private AddGroupMessageActivity activity;

    @Before
    public void setUp() {
        // A fresh doctor per test limits the patients and the group-message history to what that
        // test adds. noRecipientOrNoTextCannotBeSent relies on the history starting empty.
        doctor = TestServer.loginAsNewDoctor("XiYi");
        // As the app's IM setup (RongCloud) does: conversations open in the app's screen.
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationActivity.class);
        // Opened through the screen's own getIntent, so it gets the extras it expects.
        activity = open(AddGroupMessageActivity.class, AddGroupMessageActivity.getIntent(RuntimeEnvironment.getApplication()));
    }


    /**
     * setup() runs the activity through create, start and resume, so its views and click handlers
     * are ready when this returns.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<GroupSendMsgBean> history() {
        // First page of ten entries from the server; blockingFirst blocks until the request emits.
        return DataRepository.getInstance().queryGroupMsgHistory(1, 10).blockingFirst().data.list;
    }

    /** Picks patients in SelectConsumersActivity: the whole "未分组" group, or one of its members. */
    private void choose(Integer member) {
        // getNextStartedActivity also removes the intent from the queue, so later checks for
        // started activities see only newer ones.
        activity.findViewById(R.id.sends_clt).performClick();
        SelectConsumersActivity select = open(SelectConsumersActivity.class, shadowOf(activity).getNextStartedActivity());
        RecyclerView groups = select.findViewById(R.id.rec_region);
        // A fresh doctor's patients all fall in the single "未分组" group, so the selection list
        // holds exactly one row until that group is expanded.
        TestServer.waitUntil(() -> TestServer.items(groups).size() == 1);
        if (member == null) {
            row(groups, 0).findViewById(R.id.group_check).performClick();
        } else {
            // Tapping the group row lists its members right after it, so member n is at row 1 + n;
            // choose(1) taps row 2, the second patient added.
            row(groups, 0).performClick();
            row(groups, 1 + member).performClick();
        }
        select.findViewById(R.id.complete_btn).performClick();
        // Completing must close the selection screen; if the choice were rejected it would stay
        // open.
        assertTrue(select.isFinishing());
        // ButterKnife takes the next click only after its main-thread reset has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.send_edit)).setText(text);
        // The button is enabled only with at least one recipient and non-empty text (see
        // noRecipientOrNoTextCannotBeSent).
        activity.findViewById(R.id.send_btn).performClick();
    }

    @Test
    public void messageToSeveralPatientsIsKeptAndLeadsToTheMessagesTab() {
        String first = TestServer.get().addConsumer(doctor, "冯一");
        String second = TestServer.get().addConsumer(doctor, "冯二");
        // Both patients sit in "未分组", so checking the group selects both and the screen lists one
        // view per recipient: two.
        choose(null);
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.sends_llt)).getChildCount());
        send("明天上午复诊");
        // Sending is asynchronous; the next screen starts only after the server answers.
        TestServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // With several recipients the screen returns to HomeActivity and asks it to show position
        // 2.
        assertEquals(2, next.getIntExtra("extra_showposition", 0));
        GroupSendMsgBean sent = history().get(0);
        assertEquals("明天上午复诊", sent.text);
        // The history keeps the recipients in the order they were added.
        assertEquals(List.of("冯一", "冯二"), List.of(sent.consumer.get(0).name, sent.consumer.get(1).name));
        // IM ids add a prefix: "H_" plus the account's user id for the doctor, "C_" plus the id
        // addConsumer returns for a patient.
        String from = "H_" + AccountManager.get().getAccount().getUserId();
        for (String patient : List.of(first, second)) {
            // Each patient's IM history from the doctor must start with the sent text.
            List<Message> received = IMServer.history("C_" + patient, from);
            assertEquals("明天上午复诊", ((TextMessage) received.get(0).getContent()).getContent());
        }
    }

    @Test
    public void messageToOnePatientOpensItsConversationAndIsResentFromTheHistory() {
        TestServer.get().addConsumer(doctor, "蒋一");
        String second = TestServer.get().addConsumer(doctor, "蒋二");
        // Only the second patient, 蒋二, is picked.
        choose(1);
        send("请按时服药");
        TestServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // With a single recipient the screen opens that patient's conversation instead, routed to
        // ConversationActivity by the registration in setUp.
        assertEquals("C_" + second, shadowOf(activity).getNextStartedActivity().getStringExtra(RouteUtils.TARGET_ID));

        shadowOf(activity).clickMenuItem(R.id.send_history);
        GroupSendMessageHistoryActivity historyScreen = open(GroupSendMessageHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity());
        RecyclerView list = historyScreen.findViewById(R.id.rec_view);
        // The history list loads asynchronously and must hold only this one message.
        TestServer.waitUntil(() -> TestServer.items(list).size() == 1);
        assertEquals("请按时服药", ((TextView) row(list, 0).findViewById(R.id.msg_txt)).getText().toString());
        // The arrow lists the message's recipients; there was exactly one.
        row(list, 0).findViewById(R.id.iv_arrow_ids).performClick();
        Intent persons = shadowOf(historyScreen).getNextStartedActivity();
        assertEquals(HistoryPersionActivity.class.getName(), persons.getComponent().getClassName());
        HistoryPersionActivity readers = open(HistoryPersionActivity.class, persons);
        assertEquals("1位收件人:", ((TextView) readers.findViewById(R.id.tv_count)).getText().toString());

        // Resending asks for confirmation first; only the positive button sends.
        row(list, 0).findViewById(R.id.send_msg_txt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> shadowOf(historyScreen).peekNextStartedActivity() != null);
        assertEquals("C_" + second, shadowOf(historyScreen).getNextStartedActivity().getStringExtra(RouteUtils.TARGET_ID));
        // A resend is stored as a new history entry, so the count goes from 1 to 2.
        assertEquals(2, history().size());
    }

    @Test
    public void noRecipientOrNoTextCannotBeSent() {
        String patient = TestServer.get().addConsumer(doctor, "韩一");
        ((EditText) activity.findViewById(R.id.send_edit)).setText("通知");
        // Text alone does not enable sending while no recipient is picked.
        assertFalse(activity.findViewById(R.id.send_btn).isEnabled());
        choose(null);
        assertTrue(activity.findViewById(R.id.send_btn).isEnabled());
        ((EditText) activity.findViewById(R.id.send_edit)).setText("");
        // Clearing the text disables it again, even with recipients chosen.
        assertFalse(activity.findViewById(R.id.send_btn).isEnabled());

        // The server refuses such requests on its own, so the button is not the only check.
        GroupMessageModel none = new GroupMessageModel();
        none.setText("通知");
        none.setConsumerId(new ArrayList<>());
        // An empty recipient list gets status 400.
        assertEquals(400, DataRepository.getInstance().sendGroupMessage(none).blockingFirst().status);
        GroupMessageModel blank = new GroupMessageModel();
        blank.setText(" ");
        blank.setConsumerId(List.of(patient));
        // Whitespace-only text gets status 400 too; neither refused request adds a history entry.
        assertEquals(400, DataRepository.getInstance().sendGroupMessage(blank).blockingFirst().status);
        assertTrue(history().isEmpty());
    }
}
