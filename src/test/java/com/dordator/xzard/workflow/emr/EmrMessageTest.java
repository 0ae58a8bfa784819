/*
 * Tests that an EMR card sent in chat opens its record. The patient sends a message of type
 * RC:MRIN whose JSON names the record 5001. The doctor is brought online first, and the message is
 * sent before the chat opens. Tapping the card must start an intent whose id extra is 5001, and
 * EmrDesActivity built from it must load and show the patient's name, diagnosis and doctor.
 */
package com.dordator.xzard.workflow.emr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;
import com.dordator.xzard.workflow.im.conversat.PatientChatTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An EMR sent in chat: its card opens the record in EmrDesActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class EmrMessageTest {

    @Test
    public void theEmrCardInTheChatOpensTheRecord() throws Exception {
        PatientChatTest.doctorOnline();
        TestServer.get().patientSends("2001", "RC:MRIN",
                "{\"record\":\"5001\",\"title\":\"诊断病历\",\"name\":\"王小红\"}");
        CustomConversationFragment chat = TestServer.openChat("C_2001");
        PatientChatTest.tapMessage(chat, 1, 0);
        Intent next = shadowOf(chat.requireActivity()).getNextStartedActivity();
        assertEquals("5001", next.getStringExtra("id"));

        EmrDesActivity emr = Robolectric.buildActivity(EmrDesActivity.class, next).setup().get();
        TextView name = emr.findViewById(R.id.consumer_name_tv);
        // The name label carries the prefix 姓名：, so the wait compares against the whole text.
        TestServer.waitUntil(() -> "姓名：王小红".contentEquals(name.getText()));
        assertEquals("原发性高血压", ((TextView) emr.findViewById(R.id.consumer_diagnosis_tv)).getText().toString());
        assertEquals("张明", ((TextView) emr.findViewById(R.id.consumer_hcpName_tv)).getText().toString());
    }
}
