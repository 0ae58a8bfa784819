/*
 * Opens the home screen for an online doctor, taps the home tab's health-manager icon and follows
 * the started intent into ConversationActivity. The test waits for the chat fragment and its
 * title, sends a text through the chat input, then waits until the IM test server has stored the
 * message from "H_1001" to "Y_3001" and the message list shows it.
 */
package com.dordator.xzard.workflow.home.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.im.conversat.ConversationActivity;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;
import com.dordator.xzard.workflow.im.conversat.PatientChatTest;

import io.rong.imlib.IMServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat with my health manager: the first tab's health manager icon opens the chat with
 * the doctor's manager, who gets what the doctor writes.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthManagerChatTest {

    /**
     * Returns null until ServiceFragment2 is attached and has its view, so the test can poll it
     * with waitUntil.
     */
    private static View healthManagerIcon(HomeActivity home) {
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ServiceFragment2 && tab.getView() != null) {
                TestServer.row(tab.getView().findViewById(R.id.rec_view), 0);
                return tab.getView().findViewById(R.id.iv_health_manager);
            }
        }
        return null;
    }

    @Test
    public void theHealthManagerIconOpensTheChatWithTheDoctorsManager() {
        // The same starting state PatientChatTest sets up.
        PatientChatTest.doctorOnline();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitUntil(() -> healthManagerIcon(home) != null);
        healthManagerIcon(home).performClick();
        TestServer.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        // "Y_3001" is the manager's IM id; the doctor's own id, "H_1001", appears in the final
        // wait.
        assertEquals("Y_3001", next.getStringExtra("targetId"));

        ConversationActivity chatScreen = Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
        // ConversationActivity adds its chat fragment asynchronously, so the test waits for the
        // tag before reading its view.
        TestServer.waitUntil(() -> chatScreen.getSupportFragmentManager()
                .findFragmentByTag(CustomConversationFragment.TAG) != null);
        View chat = chatScreen.getSupportFragmentManager().findFragmentByTag(CustomConversationFragment.TAG).getView();
        // The title changes to contact_assistants once the chat knows it is with the manager;
        // sending earlier could race that setup.
        TestServer.waitUntil(() -> chatScreen.getString(R.string.contact_assistants)
                .contentEquals(((TextView) chat.findViewById(R.id.toolbar_title)).getText()));
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("请帮我联系王小红复诊");
        chat.findViewById(R.id.input_panel_send_btn).performClick();
        RecyclerView messages = chat.findViewById(R.id.rc_message_list);
        // Both checks must hold: the IM test server stored exactly one message from the doctor to
        // the manager, and the chat list shows it.
        TestServer.waitUntil(() -> IMServer.history("Y_3001", "H_1001").size() == 1 && messages.getAdapter().getItemCount() == 1);
    }
}
