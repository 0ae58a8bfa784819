/*
 * Covers a patient's drug-purchase request. openRequest has the test server deliver an RC:PAIN
 * message from patient 2003 with one product. It then opens that chat, checks the card, and
 * follows its detail button into BuyDrugsDetailInfoActivity. One test approves through the commit
 * button and its dialog. The other approves straight through the repository, reopens the screen to
 * see the handled state, and then checks that a second approval is rejected. Each test builds its
 * rp from System.nanoTime(), so requests on the shared server do not collide.
 */
package com.dordator.xzard.workjava.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.im.conversat.CustomConversationFragment;
import com.dordator.xzard.workflow.im.conversat.PatientChatTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * A patient's drug-purchase request: the chat card opens the request, which the doctor
 * approves once.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyDrugsDetailInfoActivityTest {

    /** The patient asks for two packs of a promoted drug; the chat card opens the request. */
    private static BuyDrugsDetailInfoActivity openRequest(String rp) throws Exception {
        PatientChatTest.doctorOnline();
        // The payload carries the caller's rp and a single product, count 2 at 32.5, marked as a
        // promotion.
        TestServer.get().patientSends("2003", "RC:PAIN", "{\"consumerName\":\"赵丽\",\"rp\":\"" + rp
                + "\",\"products\":[{\"product\":\"P1\",\"name\":\"硝苯地平控释片\",\"price\":\"32.5\","
                + "\"count\":\"2\",\"activityType\":\"promotion\"}]}");
        CustomConversationFragment chat = TestServer.openChat("C_2003");
        // Row 0 of the chat's messages is the request card. Its count text is formatted with 1,
        // the number of products in the payload.
        View card = TestServer.row(PatientChatTest.messages(chat, 1), 0);
        assertEquals(chat.getString(R.string.buy_drug_request_message_title, 1),
                ((TextView) card.findViewById(R.id.dru_total_num)).getText().toString());
        card.findViewById(R.id.see_detail_info).performClick();
        // Clicking the card's detail button starts the request screen, and that same intent builds
        // the activity returned.
        Intent next = shadowOf(chat.requireActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(BuyDrugsDetailInfoActivity.class, next).setup().get();
    }

    @Test
    public void theRequestCardOpensTheRequestThatTheDoctorApproves() throws Exception {
        // A nanoTime-based rp keeps this request apart from requests made by earlier tests or
        // runs.
        String rp = "RP" + System.nanoTime();
        BuyDrugsDetailInfoActivity request = openRequest(rp);
        View commit = request.findViewById(R.id.btn_commit);
        // An unhandled request shows the commit button with the submit_chufang text.
        assertEquals(request.getString(R.string.submit_chufang), ((TextView) commit).getText().toString());
        commit.performClick();
        // Committing shows the fragment tagged BuyDrugsDialog before the screen finishes on its
        // own.
        TestServer.waitUntil(() -> request.getSupportFragmentManager().findFragmentByTag("BuyDrugsDialog") != null);
        TestServer.waitUntil(request::isFinishing);
        // The server must now report the request as handled.
        assertTrue(DataRepository.getInstance().getBuyDrgusState(rp).blockingFirst().data.isHandled());
    }

    @Test
    public void anApprovedRequestShowsItsStateAndCannotBeApprovedAgain() throws Exception {
        String rp = "RP" + System.nanoTime();
        BuyDrugsDetailInfoActivity request = openRequest(rp);
        // Approving straight through the repository returns status 0 the first time.
        assertEquals(0, DataRepository.getInstance().postDiscutProductInfo(rp).blockingFirst().status);
        BuyDrugsDetailInfoActivity again = Robolectric.buildActivity(BuyDrugsDetailInfoActivity.class,
                request.getIntent()).setup().get();
        // Reopened with the same intent, the screen loads the state asynchronously. Once the state
        // icon shows, the commit button must be gone.
        TestServer.waitUntil(() -> again.findViewById(R.id.state_icon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.btn_commit).getVisibility());
        // A second approval of the same rp is rejected with 409, so a request can be approved once
        // only.
        assertEquals(409, DataRepository.getInstance().postDiscutProductInfo(rp).blockingFirst().status);
    }
}
