/*
 * Robolectric tests open a live broadcast or a replay from the college list and check what the
 * watching screens do. Before each live screen, otherMember makes a second MLVBLiveRoom join the
 * same room, and its proxy listener records every room custom message in heard. This lets the
 * tests see the entry, chat, like and exit messages as "cmd:message" strings. Like and favourite
 * state is confirmed on the server through CollegeTest.detail, and unlike clears the like on item
 * 3004 so the like tests start from a known state.
 */
package com.dordator.xzard.workjava.zhibo.puller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.params.CollectOrZanRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.home.HomeActivity;
import com.dordator.xzard.workjava.colleage.CollegeTest;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.IMLVBLiveRoomListener;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.MLVBLiveRoom;
import com.dordator.xzard.workjava.zhibo.TCConstants;
import com.dordator.xzard.workjava.zhibo.mediaPlayer.MediaVideoPlayBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watching a live broadcast or its replay from the college's live list.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest {

    /** The room messages ("cmd:message") another member of the room hears. */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        TestServer.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TCConstants.permissions);
    }

    private MLVBLiveRoom otherMember(String roomId) {
        MLVBLiveRoom other = new MLVBLiveRoom(RuntimeEnvironment.getApplication());
        // A dynamic proxy implements the listener; only onRecvRoomCustomMsg is recorded, taking
        // its fifth and sixth arguments, and every other callback is ignored.
        other.setListener((IMLVBLiveRoomListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IMLVBLiveRoomListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onRecvRoomCustomMsg")) {
                        heard.add(args[4] + ":" + args[5]);
                    }
                    return null;
                }));
        // The guest id gets a nanoTime suffix, so each call logs in as a distinct member.
        other.login("guest_" + System.nanoTime(), "观众甲", "", null);
        other.enterRoom(roomId, "http://127.0.0.1/live/" + roomId + ".flv", "9001", null, null);
        // Idling lets the login and room entry callbacks run before the screen under test starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return other;
    }

    @Test
    public void aLiveOnAirOpensItsRoomWhereTheDoctorChatsAndLikes() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        // The starting like count is read first, so the test holds for whatever count the server
        // already has.
        int likes = CollegeTest.detail("3004").getRoomInfo().getLikeShow();
        HomeActivity home = CollegeTest.openCollegeTab(1);
        CollegeTest.clickItem(home, "3004");
        TestServer.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PCAudienceActivity.class.getName(), intent.getComponent().getClassName());

        // The other member joins before the audience screen is built, so it is present to hear the
        // screen's "2:" message.
        MLVBLiveRoom other = otherMember("room_3004");
        PCAudienceActivity live = Robolectric.buildActivity(PCAudienceActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> heard.contains("2:"));
        assertEquals("王教授", ((TextView) live.findViewById(R.id.live_name)).getText().toString());
        // Reads the activity's video view field directly to check its frame text.
        assertEquals("直播中", live.mTXCloudVideoView.getFrameText());

        live.findViewById(R.id.textView_input_message).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.msg_et)).setText("老师好");
        input.findViewById(R.id.btn_send).performClick();
        // A chat message reaches the room as command 1 followed by its text.
        TestServer.waitUntil(() -> heard.contains("1:老师好"));

        live.findViewById(R.id.btn_like).performClick();
        // A like must both send "4:" and raise the shown count by exactly one.
        TestServer.waitUntil(() -> heard.contains("4:")
                && ((TextView) live.findViewById(R.id.like_num)).getText().toString().equals(String.valueOf(likes + 1)));
        assertTrue(CollegeTest.detail("3004").getRoomInfo().isLikeStatus());
        assertEquals(likes + 1, CollegeTest.detail("3004").getRoomInfo().getLikeShow());

        // Going back asks for confirmation; idling commits the dialog fragment so it can be looked
        // up by tag.
        live.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("OrderLiveInfoDialog"))
                .getDialog().findViewById(R.id.confirm).performClick();
        // Confirming must send "3:" to the room and finish the screen.
        TestServer.waitUntil(() -> heard.contains("3:"));
        assertTrue(live.isFinishing());
        other.exitRoom(false, null);
    }

    @Test
    public void twoQuickTapsOnLikeBeforeTheAnswerCountOneLike() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        // The doctor starts without a like of the live (the test above leaves one).
        unlike("3004");
        // The count is read after unlike, so the expected value is one more than this baseline.
        int likes = CollegeTest.detail("3004").getRoomInfo().getLikeShow();
        HomeActivity home = CollegeTest.openCollegeTab(1);
        CollegeTest.clickItem(home, "3004");
        TestServer.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        MLVBLiveRoom other = otherMember("room_3004");
        ActivityController<PCAudienceActivity> watching = Robolectric.buildActivity(PCAudienceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        PCAudienceActivity live = watching.get();
        TestServer.waitUntil(() -> heard.contains("2:"));

        // Two clicks back to back, with no looper idle between them, so both happen before any
        // server answer.
        live.findViewById(R.id.btn_like).performClick();
        live.findViewById(R.id.btn_like).performClick();
        TextView likeNum = live.findViewById(R.id.like_num);
        // Waits for the first change in the label, then checks that it rose by one rather than two
        // and that only one "4:" was sent.
        TestServer.waitUntil(() -> !likeNum.getText().toString().equals(String.valueOf(likes)));
        assertEquals(1, heard.stream().filter("4:"::equals).count());
        assertEquals(String.valueOf(likes + 1), likeNum.getText().toString());
        assertEquals(likes + 1, CollegeTest.detail("3004").getRoomInfo().getLikeShow());
        // Drives the activity through pause, stop and destroy so its room session ends before
        // cleanup.
        watching.pause().stop().destroy();
        other.exitRoom(false, null);
        // Clears the like again so it does not carry into other tests.
        unlike("3004");
    }

    private static void unlike(String bulkId) {
        CollectOrZanRequest like = new CollectOrZanRequest();
        like.setBulkIds(bulkId);
        // Favour type 1 is the type these tests clear to remove a like.
        like.setFavorType(1);
        DataRepository.getInstance().deleteCollectOrZan(like).blockingFirst();
    }

    @Test
    public void anUncertifiedDoctorIsAskedToCertifyInsteadOfEnteringTheLive() {
        TestServer.loginAsNewDoctor("XiYi");
        HomeActivity home = CollegeTest.openCollegeTab(1);
        CollegeTest.clickItem(home, "3004");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(CollegeTest.shownList(home).getChildFragmentManager().findFragmentByTag("AuthenticationTipDialog"));
    }

    @Test
    public void aReplayPlaysItsRecordingAndKeepsTheDoctorsLikeAndFavourite() {
        // Registers the replay URL with ShadowMediaPlayer as 60000 ms of media with no preparation
        // delay, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestServer.get().baseUrl() + "/videos/3005.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        TestServer.loginAsNewDoctor("XiYi");
        HomeActivity home = CollegeTest.openCollegeTab(1);
        // The read count is taken before opening; opening the replay must raise it by exactly one.
        int read = CollegeTest.detail("3005").getReadShow();
        CollegeTest.clickItem(home, "3005");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaVideoPlayBaseActivity.class.getName(), intent.getComponent().getClassName());
        TestServer.waitUntil(() -> CollegeTest.detail("3005").getReadShow() == read + 1);

        MediaVideoPlayBaseActivity replay = Robolectric.buildActivity(MediaVideoPlayBaseActivity.class, intent).setup().get();
        // Waits until the player reports play state 1 before the buttons are used.
        TestServer.waitUntil(() -> replay.getPlayVideoView().getPlayState() == 1);
        replay.findViewById(R.id.iv_zan).performClick();
        TestServer.waitUntil(() -> shows(replay, R.id.iv_zan, R.drawable.zaned));
        assertTrue(CollegeTest.detail("3005").isLikeStatus());
        replay.findViewById(R.id.iv_collect).performClick();
        TestServer.waitUntil(() -> shows(replay, R.id.iv_collect, R.drawable.collected));
        assertTrue(CollegeTest.detail("3005").isFavoriteStatus());
        // A second tap on favourite must undo it, both in the icon and on the server.
        replay.findViewById(R.id.iv_collect).performClick();
        TestServer.waitUntil(() -> shows(replay, R.id.iv_collect, R.drawable.collect));
        assertFalse(CollegeTest.detail("3005").isFavoriteStatus());
    }

    private static boolean shows(android.app.Activity activity, int view, int drawable) {
        // Compares the resource id the shown drawable was created from, which Robolectric's
        // drawable shadow records.
        return shadowOf(((ImageView) activity.findViewById(view)).getDrawable()).getCreatedFromResId() == drawable;
    }
}
