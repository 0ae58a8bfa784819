/*
 * Builds a finished consultation and follows its end notice into the chat-history screen. The test
 * creates a patient under the TCM doctor, connects to IM, and exchanges one message each way. Each
 * step waits on IMServer's history, so the two messages are stored in order. Ending the chat adds
 * the notice, and tapping it must start ConsumerChatHistoryActivity. That activity is then built
 * from the captured intent and must list both messages, doctor first.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;
import com.dordator.xzard.workflow.im.conversat.PatientChatTest;

import io.rong.imkit.RongIM;
import io.rong.imlib.IMServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A patient's chat history: the notice that ends a consultation opens the messages of
 * that consultation.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumerChatHistoryActivityTest {

    @Test
    public void theEndOfConsultationNoticeOpensItsChatHistory() throws Exception {
        // The fresh-phone suffix makes the patient name unique, so the second row's name check can
        // only match this patient.
        String name = "孙" + TestServer.freshPhone();
        String patient = TestServer.get().addConsumer(TestServer.TCM_DOCTOR, name);
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        TestServer.connectIm();
        // The consultation's chat is queried and awaited before anything is sent; the send, the
        // waits and chatEnd all use the same "C_" id.
        DataRepository.getInstance().queryChat("C_" + patient).blockingGet();
        RongIM.getInstance().sendMessage(Message.obtain("C_" + patient, Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("每日一剂，水煎服")), null, null, null);
        // Waiting until the doctor's message is stored before the patient replies keeps the two in
        // the order the history is expected to show.
        TestServer.waitUntil(() -> IMServer.history("C_" + patient, "H_1002").size() == 1);
        TestServer.get().patientSends(patient, "RC:TxtMsg", "{\"content\":\"好的，谢谢医生\"}");
        // The count of 2 is read from the other side of the conversation and covers both messages.
        TestServer.waitUntil(() -> IMServer.history("H_1002", "C_" + patient).size() == 2);
        // The consultation ends only after both messages are stored, so its history holds both.
        DataRepository.getInstance().chatEnd("C_" + patient).blockingGet();

        CustomConversationFragment chat = TestServer.openChat("C_" + patient);
        // The end notice is expected at the position this shared helper is given.
        PatientChatTest.tapMessage(chat, 3, 2);
        // getNextStartedActivity hands back the intent without launching it, so the activity is
        // built from that intent at the next step.
        Intent next = shadowOf(chat.requireActivity()).getNextStartedActivity();
        assertEquals(ConsumerChatHistoryActivity.class.getName(), next.getComponent().getClassName());

        ConsumerChatHistoryActivity history = Robolectric.buildActivity(ConsumerChatHistoryActivity.class, next)
                .setup().get();
        RecyclerView list = TestServer.first(history.getWindow().getDecorView(), RecyclerView.class);
        // The history loads asynchronously, so the rows are read only once both are present.
        TestServer.waitUntil(() -> TestServer.items(list).size() == 2);
        View first = TestServer.row(list, 0);
        // The first row carries the name the test server gives the TCM doctor and the doctor's
        // message text.
        assertEquals("李芳", ((TextView) first.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("每日一剂，水煎服", ((TextView) first.findViewById(R.id.content_txt)).getText().toString());
        View second = TestServer.row(list, 1);
        assertEquals(name, ((TextView) second.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("好的，谢谢医生", ((TextView) second.findViewById(R.id.content_txt)).getText().toString());
    }
}
