/*
 * Tests the doctor's patient chat under Robolectric with TestServer and the IM server behind it.
 * It covers the login token and IM connection on startup, and the message tab's conversation list.
 * It also covers restarting and ending a timed consultation, and sending text and pictures. After
 * the rules marker come the consultation expiry, removal of chats with another doctor's patients,
 * and the uncertified doctor's empty tab. The public static helpers doctorOnline, messages and
 * tapMessage log in, wait for a chat's messages and tap one of them. consultation asks the
 * repository for a consumer's consultation state.
 */
package com.dordator.xzard.workflow.im.conversat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.ConsumerStatus;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.SplashActivity;
import com.dordator.xzard.workflow.XzArdApp;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.home.patientmessage.PatientMessageFragment;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.utils.KitResources;
import io.rong.imlib.IMServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chat with patients: the message tab's conversation list, the timed consultation (its
 * countdown, restart and end), sending text and pictures; then the rules the chat rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientChatTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in as the seeded western doctor (patients 2001-2004) and connects the IM. */
    public static void doctorOnline() {
        // The seeded western doctor must log in before the IM connects, which later calls need.
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        TestServer.connectIm();
    }

    /** The chat's message list, once it shows count messages. */
    public static RecyclerView messages(CustomConversationFragment chat, int count) {
        RecyclerView list = chat.getView().findViewById(R.id.rc_message_list);
        // Waits for an exact item count, so the caller must pass the number the chat will reach.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Taps the content of the chat's message at the position (of count messages). */
    public static void tapMessage(CustomConversationFragment chat, int count, int position) {
        // rc_content belongs to the IM kit, so its id is looked up at runtime through
        // KitResources. Its first child is the message's own view, which is the one that is
        // tapped.
        View row = TestServer.row(messages(chat, count), position);
        ((ViewGroup) row.findViewById(KitResources.id(row.getContext(), "rc_content")))
                .getChildAt(0).performClick();
    }

    static ConsumerEntity.MsgBean consultation(String consumerId) {
        ConsumerStatus status = new ConsumerStatus();
        status.consumers = Collections.singletonList(consumerId);
        // The request names one consumer, so the first bind entry is that consumer's consultation.
        return DataRepository.getInstance().getConsumersStatus(status).blockingGet().data.bind.get(0).msg;
    }

    private static View messageTabView(HomeActivity home) {
        // Returns null until the home screen has added the message tab, and callers wait on that.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof PatientMessageFragment) {
                return tab.getView();
            }
        }
        return null;
    }

    private static RecyclerView conversationList(HomeActivity home) {
        View tab = messageTabView(home);
        // The conversation list is the first RecyclerView inside im_container, and is null while
        // the tab is missing.
        return tab == null ? null : TestServer.first(tab.findViewById(R.id.im_container), RecyclerView.class);
    }

    private static HomeActivity messageTab() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomeActivity.class).putExtra(HomeActivity.EXTRA_SHOW_POSITION, HomeActivity.POSITION_MESSAGE))
                .setup().get();
    }

    @Test
    public void aStartWithAKeptLoginKeepsTheImTokenAndConnects() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        // The privacy flag and SDK setup come before the splash screen, so the splash screen
        // starts with the saved login and connects the IM.
        XzArdApp.setIsAgreePrivacy(true);
        XzArdApp.getInstance().initThreeSDK();
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestServer.waitUntil(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        assertEquals("H_1001", RongIM.getInstance().getCurrentUserId());
        // The token saved in preferences belongs to the same user the IM connected as.
        assertEquals("H_1001", RongIMClient.userIdFromToken(
                SharedPreferenceUtils.getString(SharedPreferenceUtils.KEY_RONG_TOKEN)));
    }

    @Test
    public void aPatientsMessageListsTheChatInTheMessageTabAndOpensIt() throws Exception {
        doctorOnline();
        TestServer.get().patientSends("2004", "RC:TxtMsg", "{\"content\":\"医生，我的药吃完了\"}");
        HomeActivity home = messageTab();
        TestServer.waitUntil(() -> conversationList(home) != null);
        RecyclerView list = conversationList(home);
        TestServer.waitUntil(() -> {
            TextView status = TestServer.row(list, 0).findViewById(R.id.conversation_status_txt);
            // Patient 2004's consultation has expired, so its row shows the ended status even
            // after the new message.
            return status != null && "已结束".contentEquals(status.getText());
        });
        TestServer.waitUntil(() -> "Amy".contentEquals(((TextView) TestServer.row(list, 0)
                .findViewById(KitResources.id(home, "rc_conversation_title"))).getText()));
        TestServer.row(list, 0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        // The chat is opened with the patient's target id as an extra.
        assertEquals("C_2004", next.getStringExtra("targetId"));
    }

    @Test
    public void restartingAConsultationStartsItsCountdownAndEndingItClosesTheChat() {
        doctorOnline();
        CustomConversationFragment chat = TestServer.openChat("C_2003");
        View screen = chat.getView();
        TestServer.waitUntil(() -> screen.findViewById(R.id.restart_contact_llt).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.restart_contact_txt).performClick();
        TestServer.waitUntil(() -> screen.findViewById(R.id.left_time_rl).getVisibility() == View.VISIBLE
                && ((TextView) screen.findViewById(R.id.left_time_txt)).getText().toString().startsWith("23:59:"));
        assertEquals(View.GONE, screen.findViewById(R.id.restart_contact_llt).getVisibility());
        // The server now reports the consultation as running (status 1). After ending it below,
        // the status is 0.
        assertEquals(1, consultation("C_2003").status);

        screen.findViewById(R.id.all_layout).performClick();
        TestServer.waitUntil(() -> chat.getChildFragmentManager().findFragmentByTag("dialog") != null);
        ((DialogFragment) chat.getChildFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.tv_confirm).performClick();
        // Confirming the end closes the chat screen.
        TestServer.waitUntil(() -> chat.requireActivity().isFinishing());
        assertEquals(0, consultation("C_2003").status);

        View again = TestServer.openChat("C_2003").getView();
        TestServer.waitUntil(() -> again.findViewById(R.id.restart_contact_llt).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.restart_contact_txt).performClick();
        TestServer.waitUntil(() -> again.findViewById(R.id.left_time_rl).getVisibility() == View.VISIBLE);
        // Ends the second restart through the repository, so the consultation does not stay
        // running after the test.
        DataRepository.getInstance().chatEnd("C_2003").blockingGet();
    }

    @Test
    public void textAndPicturesFromGalleryAndCameraReachThePatient() {
        doctorOnline();
        // Without these permissions the gallery and camera plugins would not open the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        CustomConversationFragment chat = TestServer.openChat("C_2001");
        View screen = chat.getView();
        ((EditText) screen.findViewById(R.id.rc_edit_text)).setText("请按时服药");
        screen.findViewById(R.id.input_panel_send_btn).performClick();
        RongExtension extension = TestServer.first(screen, RongExtension.class);
        for (String plugin : new String[] {"图片", "拍摄"}) {
            // The picker ignores a tap within 600 ms of the one before.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Finds the plugin by its shown title and taps it as the extension would.
            extension.getPluginModules().stream().filter(p -> plugin.equals(p.obtainTitle(app)))
                    .findFirst().get().onClick(chat, extension, 0);
            LocalMedia picked = LocalMedia.generateLocalMedia("/sdcard/DCIM/" + plugin + ".jpg", "image/jpeg");
            picked.setWidth(640);
            picked.setHeight(480);
            // The picked image goes straight to the picker's result listener, so no picker UI
            // runs.
            SelectorProviders.getInstance().getSelectorConfig().onResultCallListener
                    .onResult(new ArrayList<>(Collections.singletonList(picked)));
        }
        // The server history for this pair holds the text and both images, in the order they were
        // sent.
        TestServer.waitUntil(() -> IMServer.history("C_2001", "H_1001").size() == 3);
        List<Message> received = IMServer.history("C_2001", "H_1001");
        assertEquals("RC:TxtMsg", received.get(0).getObjectName());
        assertEquals("RC:ImgMsg", received.get(1).getObjectName());
        assertEquals("RC:ImgMsg", received.get(2).getObjectName());
        // The chat's own list also reaches three messages.
        messages(chat, 3);
    }

    // ---- rules ----

    @Test
    public void aConsultationExpiresAfterItsLengthFromOpening() {
        doctorOnline();
        // The seeded consultation with patient 2004 was opened on 2026-11-16 for 1440 minutes.
        ConsumerEntity.MsgBean expired = consultation("C_2004");
        assertEquals(0, expired.status);
        // 1440 minutes × 60000 ms is 86400000 ms, one day. The expiry is the opening time plus
        // that, sent as a string.
        assertEquals(String.valueOf(1794790800000L + 1440 * 60_000L), expired.expiryDate);
        CustomConversationFragment chat = TestServer.openChat("C_2004");
        TestServer.waitUntil(() -> chat.getView().findViewById(R.id.restart_contact_llt).getVisibility() == View.VISIBLE);
        // An expired consultation shows the restart bar and hides the countdown.
        assertEquals(View.GONE, chat.getView().findViewById(R.id.left_time_rl).getVisibility());
    }

    @Test
    public void chatsWithAnotherDoctorsPatientsLeaveTheList() throws Exception {
        doctorOnline();
        TestServer.get().patientSends("2002", "RC:TxtMsg", "{\"content\":\"复查结果出来了\"}");
        // C_2101 is another doctor's patient, so its conversation must be dropped from the list.
        IMServer.publishPrivate("C_2101", "H_1001", "RC:TxtMsg", "{\"content\":\"在吗\"}");
        HomeActivity home = messageTab();
        TestServer.waitUntil(() -> conversationList(home) != null);
        RecyclerView list = conversationList(home);
        // Waits until the IM client no longer holds that conversation and the adapter shows one
        // row. The test then checks that the row is patient 2002's.
        TestServer.waitUntil(() -> RongIMClient.getInstance().getConversation(
                Conversation.ConversationType.PRIVATE, "C_2101") == null
                && ((ConversationListAdapter) list.getAdapter()).getData().size() == 1);
        assertEquals("C_2002", RongIMClient.getInstance().getConversationList().get(0).getTargetId());
    }

    @Test
    public void anUncertifiedDoctorIsAskedToGetCertifiedInsteadOfTheChats() {
        // A new account is not certified, so the tab shows the empty view and hides the
        // conversations and the title-bar button.
        TestServer.loginAsNewDoctor("XiYi");
        HomeActivity home = messageTab();
        TestServer.waitUntil(() -> messageTabView(home) != null);
        View tab = messageTabView(home);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.im_container).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.iv_right_title).getVisibility());
    }
}
