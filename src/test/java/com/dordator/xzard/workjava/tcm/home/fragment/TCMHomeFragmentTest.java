package com.dordator.xzard.workjava.tcm.home.fragment;

import static com.dordator.xzard.TestServer.text;
import static com.dordator.xzard.workflow.home.service.ServiceFragment2Test.badge;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.TCMToDoBean;
import com.dordator.xzard.data.models.params.OnLinePrescriptionRequestBody;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workjava.tcm.TcmSteps;
import com.dordator.xzard.workjava.tcm.home.todo.SomeThingToDoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * TCM doctor: the first tab (TCMHomeFragment) shows the doctor's card, the draft count and
 * the newest to-do, which "知道了" marks read; the to-do list (SomeThingToDoActivity) keeps the
 * read ones apart.
 */
@RunWith(RobolectricTestRunner.class)
public class TCMHomeFragmentTest {

    /** The header view of the TCM home tab, once the tab has its view. */
    static View header(HomeActivity home) {
        // HomeActivity holds several tab fragments; only the TCM home one, and only once its view
        // exists, carries the card.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof TCMHomeFragment && tab.getView() != null) {
                RecyclerView list = tab.getView().findViewById(R.id.rec_view);
                // The card is the header layout of the BaseQuickAdapter behind rec_view, not a
                // view in the fragment's own layout.
                return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout();
            }
        }
        return null;
    }

    /**
     * Page 1 of the server's to-do list, with isRead 1 for read to-dos and 0 for unread ones.
     */
    static List<TCMToDoBean> toDos(int isRead) {
        return DataRepository.getInstance().getTODoDataList(isRead, 1).blockingFirst().data.list;
    }

    @Test
    public void theToDoCardShowsTheNewestToDoUntilItIsMarkedKnown() {
        // A new doctor has no earlier to-dos or drafts, so the card and the draft badge show only
        // what this test adds.
        String phone = TestServer.loginAsNewDoctor("TCM");
        TestServer.get().addBacklog(phone, "agreement_rp", "协定方已被购买", "患者购买了协定方");
        // Added second, this to-do is the newest and so the one the card shows first.
        TestServer.get().addBacklog(phone, "tcm_rp", "处方审核未通过", "请修改后重新提交");
        // An empty request body is enough to store one draft, which makes the draft badge read 1.
        DataRepository.getInstance().saveAsDraft(new OnLinePrescriptionRequestBody()).blockingFirst();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The card is filled asynchronously; for a new doctor the name field shows the phone
        // number, which is what the wait compares.
        TestServer.waitUntil(() -> header(home) != null && "处方审核未通过".equals(text(header(home), R.id.tv_title))
                && phone.equals(text(header(home), R.id.doctor_name_tv)));
        View header = header(home);
        assertEquals(View.VISIBLE, header.findViewById(R.id.doctor_authentiate_tv).getVisibility());
        assertEquals(home.getString(R.string.tcm_todo_detail_tip), text(header, R.id.tv_flag_tip));
        TestServer.waitUntil(() -> badge(header.findViewById(R.id.tcm_draft_layout)) == 1);

        // The first tap marks the newest to-do known, and the card falls back to the older one,
        // whose hint names a different home entry.
        TestServer.tap(header.findViewById(R.id.tv_know_btn));
        TestServer.waitUntil(() -> "协定方已被购买".equals(text(header, R.id.tv_title)));
        assertEquals("(详情可在“首页-协定方”查看)", text(header, R.id.tv_flag_tip));
        // With both to-dos read, the card swaps its has-data layout for the no-data one.
        TestServer.tap(header.findViewById(R.id.tv_know_btn));
        TestServer.waitUntil(() -> header.findViewById(R.id.todo_no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, header.findViewById(R.id.todo_has_data_layout).getVisibility());
    }

    @Test
    public void aToDoIsReadOnceAndThenListedWithTheHandledOnes() {
        String phone = TestServer.loginAsNewDoctor("TCM");
        TestServer.get().addBacklog(phone, "tcm_rp", "处方已发货", "患者的处方已发货");
        // addBacklog returns the new to-do's id; the second, newer one is kept to be read again at
        // the end.
        String second = TestServer.get().addBacklog(phone, "tcm_rp", "处方已签收", "患者已签收");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitUntil(() -> header(home) != null);
        // The more link starts the to-do list; the test reads the started intent and builds the
        // screen from it.
        header(home).findViewById(R.id.todo_more_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        SomeThingToDoActivity screen = Robolectric.buildActivity(SomeThingToDoActivity.class, intent).setup().get();
        BaseQuickAdapter<TCMToDoBean, ?> rows = TcmSteps.adapter(screen.getWindow().getDecorView(), R.id.rec_view);
        TestServer.waitUntil(() -> rows.getData().size() == 2);
        RecyclerView list = screen.findViewById(R.id.rec_view);
        // Header views come before data rows in adapter positions, so the first to-do row sits at
        // getHeaderLayoutCount().
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(rows.getHeaderLayoutCount()) != null);
        TestServer.tap(list.findViewHolderForAdapterPosition(rows.getHeaderLayoutCount()).itemView.findViewById(R.id.tv_know_btn));
        // Marking the first row, the newest to-do, removes it from the unread list and leaves the
        // older one.
        TestServer.waitUntil(() -> rows.getData().size() == 1);
        assertEquals("已处理", TestServer.lastToast());
        assertEquals("处方已发货", rows.getData().get(0).getText());

        // tv_read switches the screen to the read to-dos, which hold only the one just marked.
        screen.findViewById(R.id.tv_read).performClick();
        TestServer.waitUntil(() -> rows.getData().size() == 1 && "处方已签收".equals(rows.getData().get(0).getText()));
        // Read again, it stays the one read to-do.
        DataRepository.getInstance().readTODo(second).blockingFirst();
        // One read and one unread to-do remain, so reading the same to-do twice did not add a
        // second read entry.
        assertEquals(1, toDos(1).size());
        assertEquals(1, toDos(0).size());
    }
}
