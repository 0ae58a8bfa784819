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
import com.dordator.xzard.workjava.zhibo.utils.JumpUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IMServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A patient's chat history (job 56): the notice that ends a consultation opens the messages of
 * that consultation.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumerChatHistoryActivityTest {

    /** The account and the IM stay in statics between tests: leave as logging out does. */
    @After
    public void logOut() {
        JumpUtils.clearAppData();
    }

    @Test
    public void theEndOfConsultationNoticeOpensItsChatHistory() throws Exception {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        TestServer.connectIm();
        DataRepository.getInstance().queryChat("C_2101").blockingGet();
        int sent = IMServer.history("C_2101", "H_1002").size();
        int talk = IMServer.history("H_1002", "C_2101").size();
        RongIM.getInstance().sendMessage(Message.obtain("C_2101", Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("每日一剂，水煎服")), null, null, null);
        TestServer.waitUntil(() -> IMServer.history("C_2101", "H_1002").size() == sent + 1);
        TestServer.get().patientSends("2101", "RC:TxtMsg", "{\"content\":\"好的，谢谢医生\"}");
        TestServer.waitUntil(() -> IMServer.history("H_1002", "C_2101").size() == talk + 2);
        DataRepository.getInstance().chatEnd("C_2101").blockingGet();

        CustomConversationFragment chat = PatientChatTest.openChat("C_2101");
        PatientChatTest.tapMessage(chat, 3, 2);
        Intent next = shadowOf(chat.requireActivity()).getNextStartedActivity();
        assertEquals(ConsumerChatHistoryActivity.class.getName(), next.getComponent().getClassName());

        ConsumerChatHistoryActivity history = Robolectric.buildActivity(ConsumerChatHistoryActivity.class, next)
                .setup().get();
        RecyclerView list = PatientChatTest.first(history.getWindow().getDecorView(), RecyclerView.class);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View first = PatientChatTest.row(list, 0);
        assertEquals("李芳", ((TextView) first.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("每日一剂，水煎服", ((TextView) first.findViewById(R.id.content_txt)).getText().toString());
        View second = PatientChatTest.row(list, 1);
        assertEquals("孙伟", ((TextView) second.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("好的，谢谢医生", ((TextView) second.findViewById(R.id.content_txt)).getText().toString());
    }
}
