/*
 * Tests the western doctor's home tab through HomeActivity. The tab's content lives in the header
 * of a BaseQuickAdapter list. header() finds that header once the tab has a view, badge() reads
 * the number a QBadgeView shows beside an entry, and slide() finds a banner item's laid-out image.
 * The tests check that the new-patient badge clears after the patient list is opened, that news,
 * lectures and banners are shown and open the right screens, and that entries still respond when
 * the server rejects the login.
 */
package com.dordator.xzard.workflow.home.service;

import static com.dordator.xzard.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.home.lecturehall.LectureHallDetailPageActivity;
import com.dordator.xzard.workjava.consumer.consumerlist.MedicineConsumerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.youth.banner.Banner;
import com.youth.banner.holder.BannerImageHolder;

import q.rorbin.badgeview.QBadgeView;

/**
 * Western doctor: the first tab (ServiceFragment2) shows the doctor's card, the counts of
 * new patients and renewal requests on their entries, the home banners and the most read college
 * items.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragment2Test {

    /** The header view of the home tab, once the tab has its view. */
    static View header(HomeActivity home) {
        // Scans the attached fragments because the tab is created by HomeActivity and has no view
        // until it is laid out; null lets callers poll.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ServiceFragment2 && tab.getView() != null) {
                RecyclerView list = tab.getView().findViewById(R.id.rec_view);
                // The header is the adapter's header layout, not a list row.
                return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout();
            }
        }
        return null;
    }

    /** The number the badge bound to the entry shows. */
    public static int badge(View entry) {
        // The badge is added as a sibling of the entry in the entry's parent, so the parent's
        // children are searched.
        ViewGroup container = (ViewGroup) entry.getParent();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof QBadgeView) {
                try {
                    // QBadgeView keeps the number in the private field badgeNumber, read by
                    // reflection; if the field cannot be read, the error becomes an
                    // AssertionError.
                    Field number = QBadgeView.class.getDeclaredField("badgeNumber");
                    number.setAccessible(true);
                    return number.getInt(container.getChildAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // An entry with no badge sibling fails the test rather than reading as zero.
        throw new AssertionError("no badge on the entry");
    }

    static List<String> titles(List<CollegeNewsBean> items) {
        List<String> titles = new ArrayList<>();
        for (CollegeNewsBean item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void theDashboardCountsNewPatientsUntilThePatientListIsRead() {
        // A new doctor with two patients, both counted as new.
        String phone = TestServer.loginAsNewDoctor("XiYi");
        TestServer.get().addConsumer(phone, "周一");
        TestServer.get().addConsumer(phone, "周二");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The header exists before its data arrives, so the wait also requires the patient count
        // 2.
        TestServer.waitUntil(() -> header(home) != null && "2".equals(text(header(home), R.id.tv_doc_patients)));
        View header = header(home);
        // A new doctor has no name yet and is not certified: the card shows the phone and "去认证".
        assertEquals(phone, text(header, R.id.tv_doc_name));
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_to_auth).getVisibility());
        assertEquals("1", text(header, R.id.tv_doc_day));
        // The new-patient badge shows 2; renewal requests have none.
        assertEquals(2, badge(header.findViewById(R.id.tv_patients)));
        assertEquals(0, badge(header.findViewById(R.id.tv_renewal_appliaction)));

        header.findViewById(R.id.tv_patients).performClick();
        Intent patients = shadowOf(home).getNextStartedActivity();
        Robolectric.buildActivity(MedicineConsumerListActivity.class, patients).setup();
        // Opening the patient list marks the patients seen on the server, so the home summary's
        // new-consumer count drops to 0.
        TestServer.waitUntil(() -> DataRepository.getInstance().queryHome().blockingFirst().data.entries.consumers == 0);
        // The badge does not update on its own; pausing and resuming the home screen makes it
        // refresh.
        controller.pause().resume();
        TestServer.waitUntil(() -> badge(header.findViewById(R.id.tv_patients)) == 0);
    }

    /** The laid-out slide of the banner's item at that position, or null. */
    static View slide(Banner<?, ?> banner, int position) {
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = pages.getChildViewHolder(pages.getChildAt(i));
            // A looping banner uses adapter positions larger than its item count; getRealPosition
            // maps them back, so for example a holder whose real position is 1 matches position 1.
            if (banner.getAdapter().getRealPosition(holder.getAdapterPosition()) == position) {
                return ((BannerImageHolder) holder).imageView;
            }
        }
        // Null when no laid-out page shows that item yet; callers wait for it.
        return null;
    }

    @Test
    public void theDashboardShowsTheMostReadCollegeItemsAndOpensItsBanners() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitUntil(() -> header(home) != null);
        // The header's parent is the home tab's list, whose adapter holds the college news items.
        RecyclerView list = (RecyclerView) header(home).getParent();
        BaseQuickAdapter<CollegeNewsBean, ?> news = (BaseQuickAdapter<CollegeNewsBean, ?>) list.getAdapter();
        RecyclerView lectures = header(home).findViewById(R.id.lecture_hall_list);
        // News and lectures arrive separately; the lecture list gets its adapter only when its
        // data comes.
        TestServer.waitUntil(() -> !news.getData().isEmpty() && lectures.getAdapter() != null);
        assertEquals(Arrays.asList("基层慢病管理指南发布", "互联网医院服务规范解读"), titles(news.getData()));
        assertEquals(Arrays.asList("高血压的规范化诊疗", "冠心病的二级预防", "中医辨证论治入门"),
                titles(((BaseQuickAdapter<CollegeNewsBean, ?>) lectures.getAdapter()).getData()));

        // The first banner is a lecture (type 5), the second a page.
        Banner<?, ?> banner = header(home).findViewById(R.id.iv_banner);
        // The banner must report both items and have the first one laid out before it is tapped.
        TestServer.waitUntil(() -> banner.getRealCount() == 2 && slide(banner, 0) != null);
        slide(banner, 0).performClick();
        Intent lecture = shadowOf(home).getNextStartedActivity();
        assertEquals(LectureHallDetailPageActivity.class.getName(), lecture.getComponent().getClassName());
        // A type-5 banner opens the lecture screen with the lecture's id.
        assertEquals("3001", lecture.getStringExtra(LectureHallDetailPageActivity.EXTRA_LECTUREHALL_ID));
        // The second slide may not be laid out yet, so the test waits for it.
        TestServer.waitUntil(() -> slide(banner, 1) != null);
        slide(banner, 1).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(TestServer.get().baseUrl() + "/pages/activities/1.html", page.getStringExtra("extra_url"));

        // "更多" of the news opens the college tab on the news category (the third).
        ViewPager categories = home.findViewById(R.id.viewpager);
        // The college tab's category pager must have its three pages before "更多" can select one.
        TestServer.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        header(home).findViewById(R.id.tv_industy_information_more).performClick();
        assertEquals(HomeActivity.POSITION_COLLEGE, ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem());
        // Index 2 is the third category.
        assertEquals(2, categories.getCurrentItem());
    }

    @Test
    public void theHeaderEntriesCanBeTappedWhileTheCollegeAndNoticeDataHaveNotArrived() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        // The server rejects the kept login, so the college and notice data never arrive.
        AccountManager.get().updateAccountAccessToken("a-token-the-server-never-issued");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No wait: the header is tapped right after setup, before any data could load.
        header(home).findViewById(R.id.tv_lecture_hall_more).performClick();
        header(home).findViewById(R.id.tv_industy_information_more).performClick();
        header(home).findViewById(R.id.iv_notice).performClick();
        // The first activity started is NoticesActivity, so neither "更多" tap started one before
        // the bell.
        assertEquals(NoticesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
