/*
 * Robolectric tests drive HomeActivity on the college tab against TestServer, after each test logs
 * in. openCollegeTab builds the activity, waits for the ViewPager adapter, moves to a category
 * page and waits until the CollegeListNewsFragment nested in that page has rows. shownList and
 * listOf find that fragment and its BaseQuickAdapter, and clickItem walks the load-more pages
 * until it finds the wanted item. The tests check the favourite, share and read counters through
 * fresh DataRepository lookups. They also check the search activity, and that the search bar
 * starts nothing while IO work is held on a TestScheduler.
 */
package com.dordator.xzard.workjava.colleage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.ShareDialog;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workflow.home.lecturehall.LectureHallDetailPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The college tab (categories, lists, favourites, share, opening an item) and its search.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeTest {

    /**
     * Blocks on the first emission of a fresh repository query, so the assertions see the stored
     * item rather than the bean object held by the list adapter.
     */
    public static CollegeNewsBean detail(String bulkId) {
        return DataRepository.getInstance().queryLectureHallDetail(bulkId).blockingFirst().data;
    }

    /** The list of the category page the college tab shows, once it has its view. */
    public static CollegeListNewsFragment shownList(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Asks the FragmentPagerAdapter for the page at the current index. While the pager has no
        // adapter the page is null, the loop below runs over an empty list, and the method returns
        // null instead of throwing.
        Fragment page = pager.getAdapter() == null ? null
                : ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // Only an added page can be asked for its child fragment manager. The list fragment is
        // searched for among the page's children, not among the activity's fragments.
        for (Fragment f : page != null && page.isAdded() ? page.getChildFragmentManager().getFragments()
                : new java.util.ArrayList<Fragment>()) {
            // A child fragment without a view is skipped, because every caller calls getView() on
            // the result straight away.
            if (f instanceof CollegeListNewsFragment && f.getView() != null) {
                return (CollegeListNewsFragment) f;
            }
        }
        // Returning null lets the polling lambdas in openCollegeTab treat "not shown yet" as a
        // false condition.
        return null;
    }

    /**
     * The RecyclerView only knows its adapter as a plain Adapter, so the cast is unchecked; the
     * callers rely on it being a BaseQuickAdapter of CollegeNewsBean.
     */
    @SuppressWarnings("unchecked")
    static BaseQuickAdapter<CollegeNewsBean, ?> listOf(View root) {
        RecyclerView list = root.findViewById(R.id.rec_view);
        return (BaseQuickAdapter<CollegeNewsBean, ?>) list.getAdapter();
    }

    /** The home screen on the college tab, showing the list of the first child of category tab. */
    public static HomeActivity openCollegeTab(int tab) {
        Intent intent = new Intent().putExtra(HomeActivity.EXTRA_SHOW_POSITION, HomeActivity.POSITION_COLLEGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // setCurrentItem has no pages to move to until the adapter exists, so the test waits for
        // it first.
        TestServer.waitUntil(() -> ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter() != null);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        // The condition needs both the child fragment's view and at least one row, so callers can
        // index the data. A category with no items never satisfies this wait.
        TestServer.waitUntil(() -> shownList(home) != null && listOf(shownList(home).getView()).getData().size() > 0);
        return home;
    }

    /** Clicks the row of the shown college list that holds the item, scrolling on to later pages. */
    public static void clickItem(HomeActivity home, String bulkId) {
        View list = shownList(home).getView();
        BaseQuickAdapter<CollegeNewsBean, ?> adapter = listOf(list);
        RecyclerView rows = list.findViewById(R.id.rec_view);
        // Each pass searches the rows loaded so far. The loop ends by clicking the matching row,
        // or by an AssertionError once no load-more footer is left.
        while (true) {
            List<CollegeNewsBean> items = adapter.getData();
            for (int i = 0; i < items.size(); i++) {
                if (bulkId.equals(items.get(i).getBulkId())) {
                    // Scrolling and then idling the main looper lets the RecyclerView bind the
                    // row, so findViewHolderForAdapterPosition returns a holder to click rather
                    // than null.
                    rows.scrollToPosition(i);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    rows.findViewHolderForAdapterPosition(i).itemView.performClick();
                    return;
                }
            }
            // With no load-more view, the last page is already loaded and the item cannot appear
            // later.
            if (adapter.getLoadMoreViewCount() == 0) {
                throw new AssertionError(bulkId + " is not listed");
            }
            // The size is copied into an effectively final local for the lambda. The wait ends
            // when the data grows past it or the footer disappears. For example, with 10 rows
            // shown it waits for 11 or more.
            int shown = items.size();
            // getItemCount includes the footer, so this scrolls to the load-more view, which
            // triggers the next page.
            rows.scrollToPosition(adapter.getItemCount() - 1);
            TestServer.waitUntil(() -> adapter.getData().size() > shown || adapter.getLoadMoreViewCount() == 0);
        }
    }

    @Test
    public void collegeTabListsTheFirstCategoryAndCollectsSharesAndOpensAVideo() {
        TestServer.loginAsNewDoctor("XiYi");
        HomeActivity home = openCollegeTab(0);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // The pager has 3 category pages, and page 0 is the tab the list was opened on.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("大讲堂", pager.getAdapter().getPageTitle(0));
        CollegeListNewsFragment page = shownList(home);
        BaseQuickAdapter<CollegeNewsBean, ?> adapter = listOf(page.getView());
        List<CollegeNewsBean> items = adapter.getData();
        assertEquals(2, items.size());
        assertEquals("3001", items.get(0).getBulkId());
        assertFalse(items.get(0).isFavoriteStatus());
        // Its seeded cover is served by the stand-in and loaded.
        TestServer.waitUntil(() -> ((ImageView) adapter.getViewByPosition(0, R.id.iv_image)).getDrawable() != null);

        // Tapping collect flips the flag on the bean in the adapter's own list, which is why
        // items.get(0) is polled. The stored detail is checked afterwards.
        adapter.getViewByPosition(0, R.id.collect_layout).performClick();
        TestServer.waitUntil(() -> items.get(0).isFavoriteStatus());
        assertTrue(detail("3001").isFavoriteStatus());

        // The share count is read before the tap, so the wait can expect exactly one more. With 4
        // shares before, it waits for 5.
        int shared = detail("3001").getShareShow();
        adapter.getViewByPosition(0, R.id.share_layout).performClick();
        // Idling commits the dialog fragment transaction, so findFragmentByTag can find the
        // ShareDialog in the page's child fragment manager.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShareDialog share = (ShareDialog) page.getChildFragmentManager().findFragmentByTag("ShareDialog");
        share.getDialog().findViewById(R.id.ll_share_wechat).performClick();
        TestServer.waitUntil(() -> detail("3001").getShareShow() == shared + 1);

        // As with shares, the read count before the tap is the base. Opening the item must raise
        // it by exactly one and pass the item's id to LectureHallDetailPageActivity.
        int read = detail("3001").getReadShow();
        clickItem(home, "3001");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LectureHallDetailPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra(LectureHallDetailPageActivity.EXTRA_LECTUREHALL_ID));
        TestServer.waitUntil(() -> detail("3001").getReadShow() == read + 1);
    }

    @Test
    public void searchFindsItemsOfTheCategoryByTitle() {
        TestServer.loginAsNewDoctor("XiYi");
        HomeActivity home = openCollegeTab(0);
        home.findViewById(R.id.search_bar_container).performClick();
        // Tapping the search bar is expected to start the search activity, and its intent is used
        // to build that activity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        CollegeSearchListActivity search = Robolectric.buildActivity(CollegeSearchListActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.search_et);

        // With the box still empty, the search is refused with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", TestServer.lastToast());

        box.setText("冠心病");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BaseQuickAdapter<CollegeNewsBean, ?> adapter = listOf(search.getWindow().getDecorView());
        // The results arrive asynchronously, so the test waits for any row before asserting that
        // exactly one item matched the query.
        TestServer.waitUntil(() -> adapter.getData().size() > 0);
        assertEquals(1, adapter.getData().size());
        assertEquals("3002", adapter.getData().get(0).getBulkId());
    }

    @Test
    public void searchBeforeTheCategoriesHaveLoadedOpensNothing() {
        TestServer.loginAsNewDoctor("XiYi");
        // The requests are held, so the category list has not arrived when the bar is tapped.
        RxJavaPlugins.setIoSchedulerHandler(io -> new TestScheduler());
        try {
            Intent intent = new Intent().putExtra(HomeActivity.EXTRA_SHOW_POSITION, HomeActivity.POSITION_COLLEGE);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            home.findViewById(R.id.search_bar_container).performClick();
            // A null next activity means the tap on the search bar started nothing.
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            // The handler is reset in finally, so later tests get the normal IO scheduler even
            // when the assertion fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }
}
