/*
 * Drives the lecture-hall detail screen for video "3001" against the test server. Each test opens
 * the page and waits for its three-page pager, then works one tab: the quiz on page 2 or the
 * comments on page 1. The setup registers the video's media with ShadowMediaPlayer, so the player
 * can play and complete under Robolectric. Quiz options can be picked only after watchToTheEnd has
 * lifted the quiz mask. Results are checked on screen and again on the server through
 * DataRepository, so the UI and the stored state must agree.
 */
package com.dordator.xzard.workflow.home.lecturehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.CommentBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workjava.zhibo.topic.comment.VideoCommentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Watching a lecture video (opened as a college video item opens it), its comments and its
 * quiz, which opens once the video has played to its end (on a tall screen, so that every option
 * of the quiz is laid out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LectureHallDetailPageActivityTest {

    /**
     * Used for the intent, the comment query and the detail query, and it must match the media
     * path registered in setUp.
     */
    private static final String VIDEO = "3001";

    private LectureHallDetailPageActivity page;
    private ViewPager tabs;

    @Before
    public void setUp() {
        TestServer.get();
        // MediaInfo takes a duration of 3000 ms and a preparation delay of 0, and watchToTheEnd's
        // 4-second idle is sized to pass that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestServer.get().baseUrl() + "/videos/3001.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Builds a fresh activity on every call and replaces page and tabs, so a second call in the
     * same test sees state reloaded from the server.
     */
    private void open() {
        page = Robolectric.buildActivity(LectureHallDetailPageActivity.class,
                LectureHallDetailPageActivity.getIntent(RuntimeEnvironment.getApplication(), VIDEO, "1"))
                .setup().get();
        tabs = page.findViewById(R.id.vp_lecture_hall);
        // The pager is filled asynchronously; waiting for exactly three pages ensures
        // setCurrentItem(1) or (2) later has a page to land on.
        TestServer.waitUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3);
    }

    private void watchToTheEnd() {
        TestServer.waitUntil(() -> page.getPlayVideoView().getPlayState() == 1);
        // Advances the paused main looper past the registered 3000 ms, so the player can go from
        // state 1 to state 4 in the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestServer.waitUntil(() -> page.getPlayVideoView().getPlayState() == 4);
    }

    private View quiz() {
        tabs.setCurrentItem(2);
        // Drains the main looper so that the quiz fragment's view is attached before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // findFirst().get() throws if no quiz fragment is attached, which fails the test at this
        // point rather than later with a null view.
        return ((LectureHallAnswerQuestionsFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LectureHallAnswerQuestionsFragment).findFirst().get()).getView();
    }

    /** Clicks option o of question q of the quiz. */
    private void pick(View quiz, int q, int o) {
        RecyclerView questions = quiz.findViewById(R.id.rv_question);
        // q and o are adapter positions, and findViewHolderForAdapterPosition gives null for rows
        // that are not laid out, which would surface here as a NullPointerException.
        RecyclerView options = questions.findViewHolderForAdapterPosition(q).itemView.findViewById(R.id.rv_answer);
        options.findViewHolderForAdapterPosition(o).itemView.performClick();
        // Idling after each click lets any dialog the pick opens, such as the error dialog, attach
        // before the test checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog(String tag) {
        // Null when no fragment with that tag is attached, so the tests use it both to prove a
        // dialog appeared and to prove one did not.
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aVideoWatchedToTheEndOpensTheQuizAndRightAnswersEarnTheBonusOnce() {
        TestServer.loginAsNewDoctor("XiYi");
        open();
        assertEquals("高血压的规范化诊疗", ((TextView) page.findViewById(io.rong.imkit.R.id.tv_title)).getText());
        // Before playback, the quiz is still covered by its mask.
        assertEquals(View.VISIBLE, quiz().findViewById(R.id.g_mask).getVisibility());

        watchToTheEnd();
        View quiz = quiz();
        assertEquals(View.GONE, quiz.findViewById(R.id.g_mask).getVisibility());
        // Question 1 gets two options here, 0 and 1, where the second test picks only option 0 and
        // is refused.
        pick(quiz, 0, 1);
        pick(quiz, 1, 0);
        pick(quiz, 1, 1);
        quiz.findViewById(R.id.bt_submit).performClick();
        // Submitting goes to the server, so the success dialog appears only after a wait and not
        // after a plain idle.
        TestServer.waitUntil(() -> dialog("AnswerSuccessDialog") != null);
        assertTrue(((TextView) dialog("AnswerSuccessDialog").getDialog().findViewById(R.id.tv_points)).getText()
                .toString().contains("5"));
        assertTrue(answered());
        // The bonus read back from the server is the same 5 that the success dialog showed.
        assertEquals("5", points());

        // Reopening loads the page with the quiz already answered, and the hidden submit button
        // means the bonus cannot be earned a second time.
        open();
        assertEquals(View.GONE, quiz().findViewById(R.id.bt_submit).getVisibility());
    }

    @Test
    public void aWrongPickShowsTheRightAnswersAndAnUnfinishedQuizIsNotSent() {
        TestServer.loginAsNewDoctor("XiYi");
        open();
        watchToTheEnd();
        View quiz = quiz();
        // A wrong option shows its dialog at once, before any submit.
        pick(quiz, 0, 0);
        assertNotNull(dialog("AnswerErrorDialog"));
        pick(quiz, 1, 0);
        quiz.findViewById(R.id.bt_submit).performClick();
        // The refusal involves no server call, so one looper drain is enough before checking for
        // the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog("AnswerNotEnoughDialog"));
        // Neither the success dialog nor the server's answered flag may appear for a refused
        // submit.
        assertNull(dialog("AnswerSuccessDialog"));
        assertFalse(answered());
    }

    @Test
    public void aCommentIsKeptAndListedFirstAndAnEmptyOneIsRefused() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        open();
        tabs.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        VideoCommentFragment comments = (VideoCommentFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoCommentFragment).findFirst().get();
        comments.getView().findViewById(R.id.commentLayout).performClick();
        // Clicking the comment row opens a plain Dialog rather than a tagged fragment, so it is
        // taken as the latest dialog shown.
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容", TestServer.lastToast());
        // The empty send is refused by toast, and the input stays open for a retry.
        assertTrue(input.isShowing());

        // The nanoTime suffix makes the text unique, so the first-row check cannot match a comment
        // left by an earlier run.
        String text = "讲得很清楚 " + System.nanoTime();
        ((EditText) input.findViewById(R.id.msg_et)).setText(text);
        input.findViewById(R.id.btn_send).performClick();
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<CommentBean, ?> list = (BaseQuickAdapter<CommentBean, ?>)
                ((RecyclerView) comments.getView().findViewById(R.id.recycler_view)).getAdapter();
        // Posting and relisting are asynchronous; the wait ends only when the new comment is the
        // list's first row.
        TestServer.waitUntil(() -> !list.getData().isEmpty() && text.equals(list.getData().get(0).getContent()));
        // The new row carries the name expected for the logged-in western doctor's account.
        assertEquals("张明", list.getData().get(0).getUserName());
        // The server's first page (page 1, size 10) must also start with the new comment, so
        // newest-first order holds on the server and not only in the adapter.
        assertEquals(text, DataRepository.getInstance().queryCommentList(VIDEO, 1, 10).blockingFirst()
                .data.list.get(0).getContent());
    }

    private static String points() {
        // Reads the logged-in doctor's bonus from the server as a string, which is compared with
        // "5".
        return DataRepository.getInstance().getBonus().blockingGet().data.getWithdrawBouns();
    }

    private static boolean answered() {
        // Reads the answered flag from the server's detail of the lecture video.
        return DataRepository.getInstance().queryLectureHallDetail(VIDEO).blockingFirst().data.isAnswered();
    }

}
