/*
 * Tests the favourites screen opened from my centre. keepFavorite stores a college item through
 * the repository before the screen opens, and openFavorites opens the screen via the centre's row.
 * tab finds each tab fragment by type, and rows and data read its list and adapter items. In edit
 * mode, selectFirstAndRemove selects row 0, taps the bottom bar and returns the confirm dialog,
 * which each test then confirms or cancels. The TCM test empties both tabs. The western test
 * checks there is only one tab, that the bar does nothing without a selection, and that cancelling
 * keeps the item.
 */
package com.dordator.xzard.workflow.home.center.setting.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.data.models.TCMBookBean;
import com.dordator.xzard.data.models.params.AddCollectBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMBookListCollectFragment;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMMyCenterFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * My favourites, opened from my centre: the college items and (for a TCM doctor) the books the
 * doctor keeps, removed in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    /** Keeps the college item as a favourite the way the college list does. */
    static void keepFavorite(String bulkId, int bulkType) {
        AddCollectBean favorite = new AddCollectBean();
        favorite.setUserType(1);
        favorite.setBulkType(bulkType);
        favorite.setFavorType(2);
        favorite.setBulkId(bulkId);
        // blockingFirst waits until the server has stored the favourite, so the screen sees it
        // when it opens.
        DataRepository.getInstance().addCollectOrZan(favorite).blockingFirst();
    }

    static MyCollectActivity openFavorites() {
        return Robolectric.buildActivity(MyCollectActivity.class,
                TCMMyCenterFragmentTest.clickInMyCentre(R.id.my_live_layout)).setup().get();
    }

    /**
     * Returns the first fragment of the given type, or null when the screen added no such tab.
     */
    static Fragment tab(MyCollectActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    static RecyclerView rows(Fragment tab) {
        return tab.getView().findViewById(R.id.rec_view);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(Fragment tab) {
        return ((BaseQuickAdapter<T, ?>) rows(tab).getAdapter()).getData();
    }

    /** Selects the first row and taps the bottom bar; answers the dialog asking to confirm. */
    static DialogFragment selectFirstAndRemove(Fragment tab) {
        // Needs row 0 already laid out, otherwise findViewHolderForAdapterPosition gives null; the
        // tests wait for child views first.
        rows(tab).findViewHolderForAdapterPosition(0).itemView.performClick();
        tab.getView().findViewById(R.id.collect_layout).performClick();
        // Idling commits the dialog transaction so the lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog lives in the tab's child fragment manager, not the activity's.
        return (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void keptCollegeItemAndBookShowAndAreRemoved() {
        TestServer.loginAsNewDoctor("TCM");
        keepFavorite("3001", 2);
        // Passing "2" here is what puts book 2 into the book tab, as asserted below.
        DataRepository.getInstance().dealCollect("2").blockingFirst();

        MyCollectActivity screen = openFavorites();
        Fragment college = tab(screen, DaoqunCollectFragment.class);
        Fragment books = tab(screen, TCMBookListCollectFragment.class);
        // Waits for both adapter data and laid-out rows, since selecting needs actual view
        // holders.
        TestServer.waitUntil(() -> data(college).size() == 1 && data(books).size() == 1
                && rows(college).getChildCount() > 0 && rows(books).getChildCount() > 0);
        assertEquals("高血压的规范化诊疗", MyCollectActivityTest.<CollegeNewsBean>data(college).get(0).getTitle());
        assertEquals(2, MyCollectActivityTest.<TCMBookBean>data(books).get(0).getId());

        shadowOf(screen).clickMenuItem(R.id.i_edit);
        // Idling lets edit mode reach both tabs before rows are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        selectFirstAndRemove(college).getDialog().findViewById(R.id.tv_confirm).performClick();
        selectFirstAndRemove(books).getDialog().findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> data(college).isEmpty() && data(books).isEmpty());
        // Zero totals show the removals reached the server, not just the adapters.
        assertEquals(0, DataRepository.getInstance().getCollectList("live", 1).blockingFirst().data.total);
        assertEquals(0, DataRepository.getInstance().getMyBookCollectList("book", 1).blockingFirst().data.total);
        // The emptied list shows a placeholder row as its first child.
        assertEquals("暂无收藏", ((TextView) rows(books).getChildAt(0).findViewById(R.id.textView78)).getText().toString());
    }

    @Test
    public void westernDoctorHasOnlyTheCollegeTabAndOnlyAConfirmedSelectionIsRemoved() {
        TestServer.loginAsNewDoctor("XiYi");
        keepFavorite("3002", 2);
        MyCollectActivity screen = openFavorites();
        Fragment college = tab(screen, DaoqunCollectFragment.class);
        TestServer.waitUntil(() -> data(college).size() == 1 && rows(college).getChildCount() > 0);
        assertNull(tab(screen, TCMBookListCollectFragment.class));
        // With only one tab the tab bar is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tabLayout).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.i_edit);
        shadowOf(Looper.getMainLooper()).idle();
        // The bar is tapped before anything is selected.
        college.getView().findViewById(R.id.collect_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No selection, so no confirm dialog.
        assertNull(college.getChildFragmentManager().findFragmentByTag("dialog"));
        selectFirstAndRemove(college).getDialog().findViewById(R.id.tv_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling leaves the item both in the list and on the server.
        assertEquals(1, data(college).size());
        assertEquals(1, DataRepository.getInstance().getCollectList("live", 1).blockingFirst().data.total);
    }
}
