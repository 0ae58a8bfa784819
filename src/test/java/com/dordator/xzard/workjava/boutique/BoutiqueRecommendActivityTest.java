/*
 * Shares discounted drugs from the 优惠专区 screens and checks the card that reaches the patient over
 * the IM. Two UI paths are covered, both ending in shareTwo, which raises the quantity to 2 on the
 * sheet before sharing. One path starts from the home tab and goes through the patient list, the
 * other starts from a chat and goes through search. lastCard then reads the newest message in that
 * patient's private conversation. A third test queries the repository directly for categories,
 * paging and search totals.
 */
package com.dordator.xzard.workjava.boutique;

import static com.dordator.xzard.TestServer.waitUntil;
import static com.dordator.xzard.TestServer.nextStartedActivity;
import static com.dordator.xzard.TestServer.row;
import static com.dordator.xzard.TestServer.withText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.WesternSteps;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.DataSource;
import com.dordator.xzard.workflow.im.conversat.ConversationActivity;
import com.dordator.xzard.workflow.im.message.GroupSendPromotionalDrugsMessage;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** "优惠专区": a discounted drug recommended to a patient, from the home tab or the chat. */
@RunWith(RobolectricTestRunner.class)
public class BoutiqueRecommendActivityTest {

    private static GroupSendPromotionalDrugsMessage lastCard(String patient) {
        // Takes the messages RongIMClient holds for the private conversation with the patient id.
        // The last one must exist and carry a GroupSendPromotionalDrugsMessage, or the get or the
        // cast throws.
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, patient);
        return (GroupSendPromotionalDrugsMessage) sent.get(sent.size() - 1).getContent();
    }

    /** Shares the drug the list shows at the row, two of it, from the quantity sheet. */
    private static void shareTwo(FragmentActivity screen, RecyclerView list, int row) {
        // The row's share button opens the quantity sheet as a DialogFragment tagged "dialog",
        // which is added asynchronously.
        row(list, row).findViewById(R.id.bt_share_drug).performClick();
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // The sheet's views sit in the dialog's window, not the activity's, so the rest are found
        // from the root view of the share button inside the dialog.
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.tv_share).getRootView();
        sheet.findViewById(R.id.plus_txt).performClick();
        // One press of plus must read 2, so the sheet starts at 1.
        assertEquals("2", ((TextView) sheet.findViewById(R.id.tv_num)).getText().toString());
        sheet.findViewById(R.id.tv_share).performClick();
    }

    @Test
    public void aDrugSharedFromTheHomeTabReachesThePatientPicked() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        // The IM is connected so the shared card can be sent and then read back by lastCard.
        TestServer.connectIm();
        Intent intent = WesternSteps.tapHomeRow(R.id.tv_discount_zone);
        BoutiqueRecommendActivity zone = Robolectric.buildActivity(BoutiqueRecommendActivity.class, intent).setup().get();
        // The first tab's fragment is added and inflated asynchronously, so the wait needs both
        // the fragment and its view.
        waitUntil(() -> !zone.getSupportFragmentManager().getFragments().isEmpty()
                && zone.getSupportFragmentManager().getFragments().get(0).getView() != null);
        Fragment firstTab = zone.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = firstTab.getView().findViewById(R.id.rec_view);
        // The list must hold exactly one drug, shown with its brand in parentheses.
        waitUntil(() -> TestServer.items(list).size() == 1 && withText(list, "阿托伐他汀钙片(立普妥)") != null);
        shareTwo(zone, list, 0);

        // Sharing from the zone starts the patient list, built here with that intent.
        MedicineConsumerListActivity patients = Robolectric.buildActivity(MedicineConsumerListActivity.class, nextStartedActivity(zone)).setup().get();
        RecyclerView consumers = patients.findViewById(R.id.rec_view);
        // indexOf answers -1 until patient 2002 has loaded into the list.
        waitUntil(() -> indexOf(consumers, "2002") >= 0);
        row(consumers, indexOf(consumers, "2002")).performClick();

        GroupSendPromotionalDrugsMessage card = lastCard("C_2002");
        // The card's common name drops the parenthesised brand shown in the list, and its count is
        // the 2 chosen on the sheet.
        assertEquals("阿托伐他汀钙片", card.products.get(0).getCommonName());
        assertEquals(2, card.products.get(0).getNum());
        // The card carries the total as text, "91.6", for the two packs.
        assertEquals("91.6", card.total);
        // After the card is sent, the patient list opens the chat with that patient's targetId,
        // C_2002.
        Intent chat = nextStartedActivity(patients);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("C_2002", chat.getStringExtra("targetId"));
    }

    /**
     * Scans the adapter's data linearly and answers the first row whose ConsumerEntity id matches,
     * or -1 when none does. Every row must be a ConsumerEntity, or the cast throws.
     */
    private static int indexOf(RecyclerView list, String consumerId) {
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (consumerId.equals(((ConsumerEntity) rows.get(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aDrugFoundBySearchInTheChatGoesToThatPatient() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        TestServer.connectIm();
        FragmentActivity chat = TestServer.openChat("C_2003").requireActivity();
        ((View) withText(chat.getWindow().getDecorView(), "优惠专区").getParent()).performClick();
        BoutiqueRecommendActivity zone = Robolectric.buildActivity(BoutiqueRecommendActivity.class, nextStartedActivity(chat)).setup().get();
        // Tapping the zone's search field starts BoutiqueSearchActivity instead of searching in
        // place.
        zone.findViewById(R.id.search_et).performClick();
        BoutiqueSearchActivity search = Robolectric.buildActivity(BoutiqueSearchActivity.class, nextStartedActivity(zone)).setup().get();
        EditText field = search.findViewById(R.id.search_et);
        field.setText("感康");
        // The search is run through the keyboard's search action on the field.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rec_view);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() == 1
                && withText(found, "复方氨酚烷胺片(感康)") != null);
        shareTwo(search, found, 0);

        GroupSendPromotionalDrugsMessage card = lastCard("C_2003");
        assertEquals("复方氨酚烷胺片", card.products.get(0).getCommonName());
        // Shared from search, the card goes to the chat's own patient, C_2003, with total 33.6 for
        // two.
        assertEquals("33.6", card.total);
    }

    @Test
    public void discountedDrugsAreListedByCategoryAndPaged() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        DataSource repository = DataRepository.getInstance();
        // Three categories come back from the repository.
        assertEquals(3, repository.queryBoutiqueRecommendCategory().blockingFirst().data.size());
        ListData<Product> colds = repository.queryBoutiqueRecommendList("c2", 1).blockingFirst().data;
        // Category c2 reports a total of 2, and page 1 is asked first.
        assertEquals(2, colds.total);
        // Page 2 of c2 is empty, so both of its items fit on page 1.
        assertEquals(0, repository.queryBoutiqueRecommendList("c2", 2).blockingFirst().data.list.size());
        // The search for 氨 reports a total of 2 matches on its first page.
        assertEquals(2, repository.searchBoutiqueRecommendList("氨", 1).blockingFirst().data.total);
    }
}
