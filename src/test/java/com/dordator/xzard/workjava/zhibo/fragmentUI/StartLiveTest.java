/*
 * Robolectric tests reserve, start and end live broadcasts through the home screen's my centre and
 * check the outcome on the server. Helpers drive the UI. clickInMyCentre builds HomeActivity once
 * per test and keeps it in home. next waits for the intent an activity started and launches it.
 * pickTime turns the date-time picker's wheels. onAir and confirmQuit bring a broadcast up and end
 * it. The server is read through DataRepository: searchMyLive lists, where the tests expect
 * reservations under type 4 and finished broadcasts under type 2, and orderLive, which reserve
 * calls directly, bypassing the form.
 */
package com.dordator.xzard.workjava.zhibo.fragmentUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.data.models.params.YuYueLiveRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workjava.colleage.CollegeTest;
import com.dordator.xzard.workjava.tcm.home.DaoQunLiveActivity;
import com.dordator.xzard.workjava.tcm.mycenter.CenterOrderLiveActivity;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMMyCenterFragment;
import com.dordator.xzard.workjava.zhibo.TCConstants;
import com.dordator.xzard.workjava.zhibo.activity.MyLiveListActivity;
import com.dordator.xzard.workjava.zhibo.adapter.MyOrderLiveListAdapter;
import com.dordator.xzard.workjava.zhibo.pusher.TCCameraAnchorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Reserving and starting live broadcasts from my centre's "直播预约", and "我的直播"; a
 * reserved live is listed in the college's live category.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLiveTest {

    /**
     * Minute precision is used both to send reservation times and to compare them with the form
     * field and the server's live time.
     */
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /**
     * Null at the start of each test, since JUnit makes a new instance per test. clickInMyCentre
     * creates it, so next(home, ...) reads intents started by that same instance.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestServer.get();
        // Granting TCConstants.permissions up front means permission checks in the live screens
        // find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TCConstants.permissions);
    }

    /** Taps a view the app guards against quick repeats (ClickUtils). */
    private static void tap(View view) {
        // Advancing the main looper clock two seconds before clicking moves past the app's
        // repeat-click guard, so a tap soon after an earlier one is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // peek waits without consuming the intent; getNextStartedActivity then consumes it, so a
        // later next or assertNull sees only newer intents.
        TestServer.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong target class fails here with a clear mismatch instead of a later cast error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** My centre on the home screen; clicks one of its rows. */
    private void clickInMyCentre(int row) {
        if (home == null) {
            Intent intent = new Intent().putExtra(HomeActivity.EXTRA_SHOW_POSITION, HomeActivity.POSITION_MINE);
            home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
            // Idling lets the fragment transactions run, so TCMMyCenterFragment exists before its
            // rows are clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The row is clicked in every TCMMyCenterFragment found; if none is attached, nothing is
        // clicked.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TCMMyCenterFragment) {
                f.getView().findViewById(row).performClick();
            }
        }
    }

    private DaoQunLiveActivity openLivePage() {
        clickInMyCentre(R.id.my_zhibo_order_layout);
        DaoQunLiveActivity page = next(home, DaoQunLiveActivity.class);
        // Lets the live page's initial loading settle before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static List<RoomInfo> myLives(int type) {
        Response<ListData<RoomInfo>> answer = DataRepository.getInstance()
                .searchMyLive(AccountManager.get().getAccount().getUserId(), type, 1).blockingFirst();
        // A response without data counts as an empty list, so callers can stream and size it
        // without null checks.
        return answer.data == null ? new ArrayList<>() : answer.data.list;
    }

    /**
     * Reserves through the repository without the form and returns the raw response. In these
     * tests, status 0 means accepted and 400 means refused.
     */
    private static Response<Void> reserve(String title, LocalDateTime time) {
        YuYueLiveRequest request = new YuYueLiveRequest();
        request.setLivePersonsId(AccountManager.get().getAccount().getUserId());
        request.setLivePersons("张明");
        request.setTitle(title);
        request.setIntroduction("说明");
        request.setLiveTime(time.format(MINUTES));
        return DataRepository.getInstance().orderLive(request).blockingFirst();
    }

    /** Turns the wheels of the shown date-time picker to the time and confirms. */
    private static void pickTime(LocalDateTime time) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Labels in the form the wheels display: the year in full and the rest zero-padded. For
        // example, 9:05 on 7 March gives "03", "07", "09", "05". The order assumes the wheels
        // appear as year, month, day, hour and minute.
        String[] labels = {String.valueOf(time.getYear()), two(time.getMonthValue()), two(time.getDayOfMonth()),
                two(time.getHour()), two(time.getMinute())};
        for (int i = 0; i < labels.length; i++) {
            NumberPicker wheel = wheels(picker.getWindow().getDecorView()).get(i);
            int old = wheel.getValue();
            wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(labels[i]));
            // NumberPicker.setValue does not notify its listener, so the listener is called by
            // hand with the old and new values to let the dialog record the choice.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
        }
        // The confirm button is found by its text.
        clickText(picker.getWindow().getDecorView(), "确定");
    }

    private static String two(int n) {
        return String.format("%02d", n);
    }

    /**
     * Collects the pickers depth-first, so the list follows the order they appear in the view
     * tree.
     */
    private static List<NumberPicker> wheels(View view) {
        List<NumberPicker> found = new ArrayList<>();
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(wheels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Returns at the first TextView, including buttons, whose text matches and whose performClick
     * ran a listener. A matching view with no listener returns false, so the search goes on.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the anchor's screen pushes its stream: the room that the server answered is open. */
    private static void onAir(TCCameraAnchorActivity anchor) {
        // Waits for the video view's frame text to report the front camera pushing.
        TestServer.waitUntil(() -> "前置摄像头 · 推流中".contentEquals(
                ((com.tencent.rtmp.ui.TXCloudVideoView) anchor.findViewById(R.id.anchor_video_view)).getFrameText()));
    }

    private static void confirmQuit(TCCameraAnchorActivity anchor) {
        // Closing shows a confirmation dialog fragment; idling commits it so it can be found by
        // tag.
        anchor.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) anchor.getSupportFragmentManager().findFragmentByTag("OrderLiveInfoDialog"))
                .getDialog().findViewById(R.id.confirm).performClick();
        // Confirming must finish the anchor screen straight away.
        assertTrue(anchor.isFinishing());
    }

    @Test
    public void aDoctorReservesALiveFromMyCentre() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        DaoQunLiveActivity page = openLivePage();
        tap(page.findViewById(R.id.order_live_image));
        CenterOrderLiveActivity form = next(page, CenterOrderLiveActivity.class);
        // The nanoTime suffix makes the title unique, so later searches cannot match reservations
        // left by earlier runs on the shared server.
        String title = "房颤的抗凝治疗 " + System.nanoTime();
        ((EditText) form.findViewById(R.id.live_owner)).setText("张明");
        ((EditText) form.findViewById(R.id.live_title)).setText(title);
        ((EditText) form.findViewById(R.id.live_describtion)).setText("病例分享与答疑");
        form.findViewById(R.id.live_time).performClick();
        // Two days ahead at 10:00, well clear of the one-hour minimum the past-time test shows.
        LocalDateTime time = LocalDateTime.now().plusDays(2).withHour(10).withMinute(0);
        pickTime(time);
        assertEquals(time.format(MINUTES), ((TextView) form.findViewById(R.id.live_time)).getText().toString());

        tap(form.findViewById(R.id.button_order_live));
        // After the info dialog appears, two seconds of looper time are allowed for the form to
        // finish.
        TestServer.waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("OrderLiveInfoDialog") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(form.isFinishing());
        // Matched by prefix, so a server time carrying extra trailing characters still matches the
        // minute-precision string.
        assertTrue(myLives(4).stream().anyMatch(l -> title.equals(l.getRoomName())
                && l.getLiveTime().startsWith(time.format(MINUTES))));

        // The reservation must also appear in the list of college tab 1.
        HomeActivity college = CollegeTest.openCollegeTab(1);
        RecyclerView rows = CollegeTest.shownList(college).getView().findViewById(R.id.rec_view);
        assertTrue(TestServer.<CollegeNewsBean>items(rows).stream().anyMatch(i -> title.equals(i.getTitle())));
    }

    @Test
    public void aLiveStartedAtOnceGoesOnAirUntilClosedAndNoSecondOneStartsMeanwhile() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        DaoQunLiveActivity page = openLivePage();
        tap(page.findViewById(R.id.immediately_live_image));
        TCCameraAnchorActivity anchor = next(page, TCCameraAnchorActivity.class);
        onAir(anchor);

        // A second start while the first broadcast is on air must give the warning toast and start
        // nothing.
        tap(page.findViewById(R.id.immediately_live_image));
        TestServer.waitUntil(() -> "您有正在进行的直播，请先结束".equals(TestServer.lastToast()));
        assertNull(shadowOf(page).getNextStartedActivity());

        // Finished broadcasts are counted before quitting; quitting should add exactly one.
        int broadcast = myLives(2).size();
        confirmQuit(anchor);
        TestServer.waitUntil(() -> myLives(2).size() == broadcast + 1);

        clickInMyCentre(R.id.my_zhibo_layout);
        MyLiveListActivity mine = next(home, MyLiveListActivity.class);
        ((androidx.viewpager.widget.ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(1);
        TestServer.waitUntil(() -> {
            for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyLivedListFragment && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.rec_view);
                    // The expected row count is capped at 10. For example, with 12 finished
                    // broadcasts the list is expected to show 10 rows.
                    return TestServer.items(list).size() == Math.min(broadcast + 1, 10);
                }
            }
            return false;
        });
    }

    @Test
    public void aReservedLiveStartsFromItsRowOnlyWithinHalfAnHourOfItsTime() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        String soon = "即将开播 " + System.nanoTime();
        String later = "稍后开播 " + System.nanoTime();
        // Ten minutes ahead falls inside the half-hour window for starting; three hours ahead
        // falls outside it.
        assertEquals(0, reserve(soon, LocalDateTime.now().plusMinutes(10)).getStatus());
        assertEquals(0, reserve(later, LocalDateTime.now().plusHours(3)).getStatus());
        DaoQunLiveActivity page = openLivePage();
        RecyclerView list = page.findViewById(R.id.list_recyclerview);
        MyOrderLiveListAdapter rows = (MyOrderLiveListAdapter) list.getAdapter();
        TestServer.waitUntil(() -> rows.getData().stream().anyMatch(r -> later.equals(r.getRoomName())));

        // The later reservation only shows the tip toast and starts no activity.
        tap(rowOf(list, rows, later));
        assertEquals("温馨提示:直播间可提前半小时进入", TestServer.lastToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        tap(rowOf(list, rows, soon));
        TCCameraAnchorActivity anchor = next(page, TCCameraAnchorActivity.class);
        onAir(anchor);
        // Once started, the reservation must leave the type 4 list; after quitting, it must appear
        // in the type 2 list.
        TestServer.waitUntil(() -> myLives(4).stream().noneMatch(l -> soon.equals(l.getRoomName())));
        confirmQuit(anchor);
        TestServer.waitUntil(() -> myLives(2).stream().anyMatch(l -> soon.equals(l.getRoomName())));
    }

    private static View rowOf(RecyclerView list, MyOrderLiveListAdapter rows, String title) {
        for (int i = 0; i < rows.getData().size(); i++) {
            if (title.equals(rows.getData().get(i).getRoomName())) {
                // Adapter positions count header views and data indexes do not. For example, with
                // one header, data index 2 is adapter position 3.
                int position = i + rows.getHeaderLayoutCount();
                // Scrolling and idling lay the row out, since findViewHolderForAdapterPosition
                // finds only bound rows.
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError(title + " is not listed");
    }

    @Test
    public void aReservedTimeInThePastIsRefused() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        DaoQunLiveActivity page = openLivePage();
        tap(page.findViewById(R.id.order_live_image));
        CenterOrderLiveActivity form = next(page, CenterOrderLiveActivity.class);
        form.findViewById(R.id.live_time).performClick();
        // Yesterday's time is refused in the form: a toast appears and the field stays empty.
        pickTime(LocalDateTime.now().minusDays(1));
        assertEquals("直播时间需在当前时间一小时以后", TestServer.lastToast());
        assertEquals("", ((TextView) form.findViewById(R.id.live_time)).getText().toString());

        // The server refuses a past time on its own, independent of the form's check.
        Response<Void> answer = reserve("过去的直播", LocalDateTime.now().minusMinutes(5));
        assertEquals(400, answer.getStatus());
        assertEquals("预约时间已过，请重新选择", answer.getMessage());
    }

    @Test
    public void aDoctorHoldingThreeReservationsCannotReserveAnother() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        // Reserves until the server first refuses, so the test works whatever reservations earlier
        // tests left behind. Each accepted pass checks that no more than three are held.
        while (reserve("预约 " + System.nanoTime(), LocalDateTime.now().plusDays(3)).getStatus() == 0) {
            assertTrue(myLives(4).size() <= 3);
        }
        DaoQunLiveActivity page = openLivePage();
        tap(page.findViewById(R.id.order_live_image));
        // With the limit reached, tapping reserve gives the limit toast instead of opening the
        // form.
        TestServer.waitUntil(() -> "最多可同时预约3场直播".equals(TestServer.lastToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anUncertifiedDoctorIsAskedToCertifyBeforeTheLivePage() {
        // A new doctor account, which the test expects to be uncertified.
        TestServer.loginAsNewDoctor("XiYi");
        clickInMyCentre(R.id.my_zhibo_order_layout);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is started; instead, my centre is expected to show the certification dialog as a
        // child fragment.
        assertNull(shadowOf(home).getNextStartedActivity());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TCMMyCenterFragment) {
                assertNotNull(f.getChildFragmentManager().findFragmentByTag("AuthenticationTipDialog"));
            }
        }
    }
}
