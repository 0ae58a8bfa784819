/*
 * Tests sending discounted products to patients. setUp logs in a new western doctor before each
 * test and keeps the returned value so patients can be added to that doctor. The first test ticks
 * a product and opens the send screen. It picks the one group holding both added patients through
 * GroupSendChooseMemberFragment and sends. It then checks the return to the home screen, the
 * repository's history and the history screen's nested product list. The second test opens the
 * send screen directly with a product the server does not offer. It checks that the warning dialog
 * names the product and that the history stays empty.
 */
package com.dordator.xzard.workflow.home.center.medicationsuggestion;

import static com.dordator.xzard.TestServer.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.GroupSendMsgBean;
import com.dordator.xzard.data.models.MedicationSuggestBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Discounted products sent to patients, and their history. */
@RunWith(RobolectricTestRunner.class)
public class MedicationSuggestionListActivityTest {

    /**
     * The value loginAsNewDoctor returns, passed to addConsumer so patients belong to this doctor.
     */
    private String doctor;

    @Before
    public void setUp() {
        // A new doctor per test means the history read by history() holds only this test's sends.
        doctor = TestServer.loginAsNewDoctor("XiYi");
    }


    /**
     * setup() brings the activity to resumed before it is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<GroupSendMsgBean> history() {
        // First page of at most 10 entries; blockingFirst waits for the first answer.
        return DataRepository.getInstance().queryGroupMsgHistory(1, 10).blockingFirst().data.list;
    }

    @Test
    public void productsGoToTheChosenPatientsAndShowInTheHistory() {
        // These two patients become the chosen group's members and the two consumers on the sent
        // message.
        TestServer.get().addConsumer(doctor, "杨一");
        TestServer.get().addConsumer(doctor, "杨二");
        MedicationSuggestionListActivity list = open(MedicationSuggestionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedicationSuggestionListActivity.class));
        RecyclerView products = list.findViewById(R.id.rec_view);
        // The product list loads from the server; two rows are expected.
        TestServer.waitUntil(() -> TestServer.items(products).size() == 2);
        // The first product's checkbox selects it, and shop_img opens the send screen with that
        // selection.
        row(products, 0).findViewById(R.id.suggestion_cb).performClick();
        list.findViewById(R.id.shop_img).performClick();

        GroupSendMedicineActivity send = open(GroupSendMedicineActivity.class, shadowOf(list).getNextStartedActivity());
        send.findViewById(R.id.sends_clt).performClick();
        TestServer.waitUntil(() -> send.getSupportFragmentManager().findFragmentByTag("GroupSendChooseMemberFragment") != null);
        Fragment choose = send.getSupportFragmentManager().findFragmentByTag("GroupSendChooseMemberFragment");
        RecyclerView groups = choose.getView().findViewById(R.id.rec_view);
        // A single group is expected, holding both patients.
        TestServer.waitUntil(() -> TestServer.items(groups).size() == 1);
        row(groups, 0).findViewById(R.id.group_check).performClick();
        choose.getView().findViewById(R.id.complete_btn).performClick();
        // After completing the choice, sends_llt holds one view per chosen patient, so 2 here.
        TestServer.waitUntil(() -> ((LinearLayout) send.findViewById(R.id.sends_llt)).getChildCount() == 2);
        send.findViewById(R.id.send_btn).performClick();

        // Sending is asynchronous. peekNextStartedActivity does not remove the Intent, so the next
        // line still gets it.
        TestServer.waitUntil(() -> shadowOf(send).peekNextStartedActivity() != null);
        Intent next = shadowOf(send).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // A default of 0 keeps the check meaningful: only an explicit tab 2 passes.
        assertEquals(2, next.getIntExtra("extra_showposition", 0));
        // This is the only send so far, so it sits at index 0.
        GroupSendMsgBean sent = history().get(0);
        assertEquals("阿司匹林肠溶片", sent.promotions.get(0).name);
        assertEquals(2, sent.consumer.size());

        shadowOf(list).clickMenuItem(R.id.send_history);
        GroupSendMedicineHistoryActivity historyScreen = open(GroupSendMedicineHistoryActivity.class,
                shadowOf(list).getNextStartedActivity());
        RecyclerView rows = historyScreen.findViewById(R.id.rec_view);
        TestServer.waitUntil(() -> TestServer.items(rows).size() == 1);
        // Each history row has its own RecyclerView of the products it sent.
        RecyclerView sentProducts = row(rows, 0).findViewById(R.id.rv_promotions);
        assertEquals("阿司匹林肠溶片", ((TextView) row(sentProducts, 0).findViewById(R.id.tv_product_name)).getText().toString());
    }

    @Test
    public void aProductNoLongerOfferedIsNamedAndNothingIsSent() {
        // addConsumer returns an id, and the full ConsumerEntity is fetched because the send
        // Intent carries entities.
        ConsumerEntity patient = DataRepository.getInstance()
                .queryConsumerDetail(TestServer.get().addConsumer(doctor, "朱一")).blockingGet().data;
        // A product with id 3, built by hand since the server's list does not offer it.
        MedicationSuggestBean soldOut = new Gson().fromJson("{\"id\":\"3\",\"name\":\"复方丹参滴丸\","
                + "\"specification\":\"27mg*180丸\",\"price\":\"25.00\",\"usage\":{\"productValue\":\"1\"}}",
                MedicationSuggestBean.class);
        // The lists are wrapped in ArrayList as the Intent builder's parameters require.
        GroupSendMedicineActivity send = open(GroupSendMedicineActivity.class, GroupSendMedicineActivity.Companion.getIntent(
                RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(soldOut)), new ArrayList<>(List.of(patient))));
        send.findViewById(R.id.send_btn).performClick();

        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The message numbers each unavailable product and gives its name and specification,
        // starting at "1.".
        assertTrue(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString().contains("1.复方丹参滴丸 27mg*180丸"));
        // The refused product means nothing is recorded as sent.
        assertTrue(history().isEmpty());
    }
}
