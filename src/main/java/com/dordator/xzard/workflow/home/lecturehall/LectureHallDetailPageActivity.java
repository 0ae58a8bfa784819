/*
 * Shows one lecture-hall entry, looked up by the id and type in the launching intent. The detail
 * is fetched once from onCreate, and updateView then fills the header counts, shows either a
 * banner (type "3") or the video player, and builds the tab pager. The collect button sends an add
 * or a delete request depending on isCollect, and each success replaces the count with the
 * server's value and posts a RefreshListBeanMessage. Player callbacks drive watch reporting: the
 * first start posts a zero record and starts a one-second timer that reports watched seconds every
 * 30 ticks, is stopped in onStop and is restarted in onRestart. When playback stops, the answer
 * tab, if present, is made answerable.
 */
package com.dordator.xzard.workflow.home.lecturehall;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.dordator.base.internal.Platform;
import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.data.models.QuestionRewardBean;
import com.dordator.xzard.data.models.RefreshListBeanMessage;
import com.dordator.xzard.data.models.params.AddCollectBean;
import com.dordator.xzard.data.models.params.CollectOrZanRequest;
import com.dordator.xzard.data.models.params.VideoPlayTime;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.ShareDialog;
import com.dordator.xzard.workflow.base.BaseFragmentAdapter;
import com.dordator.xzard.workjava.base.BaseViewPagerViewPagerAdapter;
import com.dordator.xzard.workjava.base.WebViewFragment;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ScreenUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;
import com.dordator.xzard.workjava.zhibo.topic.comment.CommentInputTextDialog;
import com.dordator.xzard.workjava.zhibo.topic.comment.VideoCommentFragment;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 演讲厅详情页
 */
public class LectureHallDetailPageActivity extends AppCompatActivity implements View.OnClickListener, SuperPlayerView.OnSuperPlayerViewCallback {

    private ImageView ivCollect;
    private RelativeLayout liveTotalLayout;
    private TextView titleOne,  collectNumView,  shareNumView, readNum;
    private ImageView ivLiveOrder;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Entry id from the intent; it is used for the detail query, the collect and delete requests,
     * the comments tab and every watch record.
     */
    private String id;
    public static final String EXTRA_LECTUREHALL_ID = "extra_lecturehall_id";
    private SuperPlayerView superVodPlayerView;
    /**
     * Set from the detail's favorite status and then changed only by a successful add or delete,
     * so it follows the last confirmed state and picks which request the collect button sends.
     */
    private boolean isCollect;
    private CollegeNewsBean collegeNewsBean;
    private CommentInputTextDialog mInputTextMsgDialog;
    private ImageView shareImageView;
    /**
     * Starts at the detail's share count and goes up by one locally on each share callback; the
     * shown code sends no share count to the server.
     */
    private int shareNum;
    /**
     * Set when playback stops; it keeps onRestart from starting the watch timer again.
     */
    private boolean isFinishVideo = false;
    private boolean isNeedAnswer = false; //是否有答题
    /**
     * Timer ticks in the current 30-tick window, counted whatever the play state is.
     */
    private int videoPlayTime = 0;
    /**
     * Ticks seen with play state 1; it is reported and cleared only when a window ends in play
     * state 1, and otherwise it carries into the next window.
     */
    private long watchVideoTime;
    /**
     * Cleared by the first onStartPlaying, so the zero record and the first timer happen once per
     * activity instance.
     */
    private boolean isFirstPlay = true;
    private Disposable timesDb;
    private String type = null; //3：演讲直播
    private static final String TYPE = "type";
    /**
     * Created in onCreate before the detail is queried, because updateView adds tabs to it; its
     * count stays 0 until the detail arrives.
     */
    private BaseFragmentAdapter<BaseFragment> vpAdapter = null;

    /**
     * Builds the launch intent; the id and type are read back in onCreate under the same two keys.
     */
    public static Intent getIntent(Context context, String id, String type) {
        Intent intent = new Intent(context, LectureHallDetailPageActivity.class);
        intent.putExtra(EXTRA_LECTUREHALL_ID, id);
        intent.putExtra(TYPE, type);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_hall_detail_page);
        // Keeps the screen on while this window is visible, so it does not sleep during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        // This calls the inherited no-argument getIntent(), not the static builder of the same
        // name above.
        id = getIntent().getStringExtra(EXTRA_LECTUREHALL_ID);
        type = getIntent().getStringExtra(TYPE);
        // The callback is registered before any playback can start, since playback begins only
        // after the detail response reaches updateView.
        superVodPlayerView.setPlayerViewCallback(this);
        vpAdapter = new BaseViewPagerViewPagerAdapter(getSupportFragmentManager());
        queryLectureHallDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getPlayVideoView() == null) {
            return;
        }
        // The player is resumed only in play state 1, the same state the watch timer counts as
        // watching.
        if (getPlayVideoView().getPlayState() == 1) {
            getPlayVideoView().onResume();
            if (getPlayVideoView().getPlayMode() == 3) {
                // 从悬浮窗返回时需要调用这个方法退出这个状态
                getPlayVideoView().requestPlayMode(1);
            }
        }
        // Play mode 2 is also the mode in which onBackPressed hands the back key to the player;
        // here the status and navigation bars are hidden again after the activity returns.
        if (getPlayVideoView().getPlayMode() == 2) {
            View decorView = getWindow().getDecorView();
            // API 12 to 18 get plain fullscreen flags; API 19 and later add IMMERSIVE_STICKY, so
            // the bars hide again after the user swipes them in.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPlayVideoView() == null) {
            return;
        }
        // In play mode 3 the player is left running while the activity is paused.
        if (getPlayVideoView().getPlayMode() != 3) {
            getPlayVideoView().onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the timer here means no ticks are counted while the page is not visible.
        if (timesDb != null) {
            timesDb.dispose();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A disposed timer can come from onStop or onStopPlaying; isFinishVideo excludes the
        // latter and isFirstPlay excludes a page that never played. The counters are not cleared,
        // so the open 30-tick window continues.
        if (!isFirstPlay && !isFinishVideo && timesDb != null && timesDb.isDisposed()) {
            startWatchTimer();
        }
    }

    @Override
    protected void onDestroy() {
        if (getPlayVideoView() == null) {
            return;
        }
        // The player is always released, and it is also reset unless it is in play mode 3.
        getPlayVideoView().release();
        if (getPlayVideoView().getPlayMode() != 3) {
            getPlayVideoView().resetPlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In play mode 2 the back key goes to the player instead of closing the page.
        if (superVodPlayerView != null && superVodPlayerView.getPlayMode() == 2) {
            superVodPlayerView.onBackPress(2);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public SuperPlayerView getPlayVideoView() {
        return superVodPlayerView;
    }

    private void initView() {
        viewPager = findViewById(R.id.vp_lecture_hall);
        ivCollect = findViewById(R.id.iv_collect);
        findViewById(R.id.zan_layout).setOnClickListener(this);
        superVodPlayerView = findViewById(R.id.superVodPlayerView);
        ivLiveOrder = findViewById(R.id.iv_live_order);
        liveTotalLayout = findViewById(R.id.live_order_layout);

        findViewById(R.id.iv_back_image).setOnClickListener(this);
        titleOne = findViewById(io.rong.imkit.R.id.tv_title);
        readNum = findViewById(R.id.tv_read_num);
        collectNumView = findViewById(R.id.tv_collect_num);
        shareNumView = findViewById(R.id.share_num);
        tabLayout = findViewById(R.id.tl_lecture_hall);
        shareImageView = findViewById(R.id.share_iv);
        findViewById(R.id.share_layout).setOnClickListener(this);
        // When Apphelper.isTCM() is true, the tabs use a grey and red pair for text and indicator
        // instead of the layout defaults.
        if (Apphelper.isTCM()) {
            tabLayout.setTabTextColors(ResUtils.getColor(R.color.color_999999),
                    ResUtils.getColor(R.color.color_c53a3b));
            tabLayout.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.color_c53a3b));
        }
        // Hides the action-mode bar stub in the window's decor view, if that view exists.
        View decorView = getWindow().getDecorView();
        if (decorView != null){
            View actionBar = decorView.findViewById(R.id.action_mode_bar_stub);
            ViewUitls.setViewVisible(actionBar,false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back_image:
                finish();
                break;
            case R.id.zan_layout://点赞或收藏
                // The request is chosen from the last confirmed state, so a tap sent before an
                // earlier response arrives sends the same request again.
                if (isCollect) {
                    deleteCollect(id);
                } else {
                    updateLikeOrCollect();
                }
                break;
            case R.id.share_layout:
                // Sharing is unavailable until the detail has loaded, and for live entries without
                // room info.
                if (collegeNewsBean == null || ("3".equals(type) && collegeNewsBean.getRoomInfo() == null)) {
                    return;
                }
                ShareDialog shareDialog = new ShareDialog();
                // For type "3" the live room address is shared; for any other type, including
                // null, the video link is shared.
                String shareUrl = "3".equals(type) ? collegeNewsBean.getRoomInfo().getLiveAddress() : collegeNewsBean.getVideoLink();
                shareDialog.setTitle(collegeNewsBean.getTitle(), shareUrl,
                        collegeNewsBean.getIntroduction(), collegeNewsBean.getBanner(),collegeNewsBean.getBulkId(), true);
                shareDialog.setShareCallBack(new ShareDialog.ShareCallBack() {
                    @Override
                    public void sendShareListener() {
                        // Runs on the dialog's share callback and updates only the local count and
                        // its label.
                        shareNum = shareNum + 1;
                        shareNumView.setText(String.valueOf(shareNum));
                    }
                });
                shareDialog.show(getSupportFragmentManager(), "lectureDetailPage");
                break;
        }
    }

    /**
     * 配置超级播放器并播放指定视频
     */
    public void initSuperVodGlobalSetting(String videoURL, String videoName) {
        // 1. 更新SDK的配置
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        //开启悬浮窗播放
        prefs.enableFloatWindow = false;
        //播放器缓存的数据上限
        prefs.maxCacheItem = 5;
        //启动/关闭硬解播放
        prefs.enableHWAcceleration = true;
        //画面的渲染模式
        prefs.renderMode = 1;
        // The global player settings above are applied in every case, but playback starts only
        // when the URL, the title and the player view are all present.
        if (!TextUtils.isEmpty(videoURL) && !TextUtils.isEmpty(videoName) && superVodPlayerView != null) {
            // 2. 设置播放地址和标题
            SuperPlayerModel playerModel = new SuperPlayerModel();
            playerModel.title = videoName;
            playerModel.url = videoURL;
            // 3. 开始播放
            superVodPlayerView.playWithModel(playerModel);
        }
    }

    private void queryLectureHallDetail() {
        // Runs on the IO scheduler and delivers on the main scheduler; a failure is ignored, so
        // the page stays unfilled.
        DataRepository.getInstance().queryLectureHallDetail(id).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<CollegeNewsBean>() {
                    @Override
                    public void onFailure(int errorCode, Throwable t, String message) {
                    }

                    @Override
                    public void onSuccess(CollegeNewsBean collegeNewsBean, String msg) {
                        if (collegeNewsBean == null) {
                            return;
                        }
                        // The bean is stored before updateView runs, so the share button works
                        // from this point on.
                        LectureHallDetailPageActivity.this.collegeNewsBean = collegeNewsBean;
                        updateView(collegeNewsBean);
                    }
                });
    }

    private void updateView(CollegeNewsBean collegeNewsBean) {
        if (collegeNewsBean == null) {
            return;
        }
        titleOne.setText(collegeNewsBean.getTitle());
        // For type "3" the second header line shows the room's live time, and it is left unchanged
        // when there is no room info; other types show the read count.
        if ("3".equals(type)){
            if (collegeNewsBean.getRoomInfo() != null){
                readNum.setText("开播时间："+collegeNewsBean.getRoomInfo().getLiveTime());
            }
        }else {
            readNum.setText(String.format(ResUtils.getString(R.string.liulan_num),
                    String.valueOf(collegeNewsBean.getReadShow())));
        }
        collectNumView.setText(String.valueOf(collegeNewsBean.getFavoriteShow()));
        shareNum = collegeNewsBean.getShareShow();
        shareNumView.setText(String.valueOf(shareNum));
        isCollect = collegeNewsBean.isFavoriteStatus();
        ivCollect.setImageResource(isCollect ? R.mipmap.liveing_liked : R.mipmap.liveing_like);
        // Type "3" shows the banner image in the live layout and hides the player, so no playback
        // and no watch timer start for it.
        if ("3".equals(type)) {
            ViewUitls.setViewVisible(liveTotalLayout, true);
            ViewUitls.setViewVisible(superVodPlayerView, false);
            GlideUtils.loadImage(this, collegeNewsBean.getBanner(), ivLiveOrder);
        } else {
            ViewUitls.setViewVisible(liveTotalLayout, false);
            ViewUitls.setViewVisible(superVodPlayerView, true);
            // The detail's content field is passed as the video URL and its title as the video
            // name.
            initSuperVodGlobalSetting(collegeNewsBean.getContent(), collegeNewsBean.getTitle());
        }
        // Tab order is intro (web page), comments, and then answers only when an exam exists, so
        // the answers tab, when present, is always at index 2.
        vpAdapter.addFragment(WebViewFragment.getInstance(collegeNewsBean.getIntroductionLink()), "简介");
        vpAdapter.addFragment(VideoCommentFragment.newInstance(id), "评论");
        isNeedAnswer = collegeNewsBean.isExaminationStatus();
        if (isNeedAnswer) {
            vpAdapter.addFragment(LectureHallAnswerQuestionsFragment.Companion.getInstance(
                    collegeNewsBean.isAnswered(), collegeNewsBean.getQuestions()), "答题");
        }
        // setupWithViewPager is called before setAdapter; by default it listens for adapter
        // changes, so the tabs are filled when the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(vpAdapter);
    }

    private void updateLikeOrCollect() {
        AddCollectBean collectBean = new AddCollectBean();
        collectBean.setUserType(1);
        // Type "1" sends bulk type 2; every other type, including "3" and null, sends 1.
        collectBean.setBulkType("1".equals(type) ? 2 : 1);
        collectBean.setFavorType(2);
        collectBean.setBulkId(id);
        // A failure is ignored, so the icon, the count and isCollect keep their old values.
        DataRepository.getInstance().addCollectOrZan(collectBean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Integer>() {
                    @Override
                    public void onFailure(int errorCode, Throwable t, String message) {

                    }

                    @Override
                    public void onSuccess(Integer integer, String msg) {
                        isCollect = true;
                        ivCollect.setImageResource(R.mipmap.liveing_liked);
                        // The returned integer is shown as the new collect count instead of adding
                        // one locally.
                        collectNumView.setText(String.valueOf(integer));
                        // Tells other screens that this entry is now collected; the delete path
                        // posts false.
                        EventBus.getDefault().post(new RefreshListBeanMessage(true));
                    }
                });
    }

    public void deleteCollect(String bulkId) {
        CollectOrZanRequest collectOrZanRequest = new CollectOrZanRequest();
        // The request carries a single id and the same favor type, 2, as the add request.
        collectOrZanRequest.setBulkIds(bulkId);
        collectOrZanRequest.setFavorType(2);
        DataRepository.getInstance().deleteCollectOrZan(collectOrZanRequest).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Integer>() {
                    @Override
                    public void onFailure(int errorCode, Throwable t, String msg) {
                    }

                    @Override
                    public void onSuccess(Integer integer, String msg) {
                        isCollect = false;
                        ivCollect.setImageResource(R.mipmap.liveing_like);
                        collectNumView.setText(String.valueOf(integer));
                        EventBus.getDefault().post(new RefreshListBeanMessage(false));
                    }
                });
    }

    public void postQuestion() {
        // Nothing is shown for a failure or for a wrong answer; the dialog with the bonus appears
        // only when the server reports success.
        DataRepository.getInstance().postQuestion(id).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<QuestionRewardBean>() {
                    @Override
                    public void onFailure(int errorCode, Throwable t, String message) {
                    }

                    @Override
                    public void onSuccess(QuestionRewardBean questionRewardBean, String msg) {
                        if (questionRewardBean == null) {
                            return;
                        }
                        if (questionRewardBean.success) {//答题正确
                            new AnswerSuccessDialog().setBouns(questionRewardBean.bonus).show
                                    (getSupportFragmentManager(), "AnswerSuccessDialog");
                        }
                    }
                });
    }

    /**
     * playType is 0 for the start record, where the time is "0", and 1 for the periodic reports;
     * the time is sent as a string of seconds.
     */
    private void postVideoRecord(String bulkId, String videoPlayTime, int playType) {
        VideoPlayTime videoPlayTime1 = new VideoPlayTime();
        videoPlayTime1.setBulkId(bulkId);
        videoPlayTime1.setVideoPlayDate(videoPlayTime);
        videoPlayTime1.setPlayType(playType);
        // The result is ignored both ways, so a failed report is not retried and its seconds are
        // lost, because the caller has already cleared them.
        DataRepository.getInstance().postVideoRecord(videoPlayTime1).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onFailure(int errorCode, Throwable t, String msg) {

                    }

                    @Override
                    public void onSuccess(Void aVoid, String msg) {

                    }
                });
    }

    /**
     * These player callbacks have no work here; the watch timer reads the play state itself on
     * each tick.
     */
    @Override
    public void onStartFloatWindowPlay() {

    }

    @Override
    public void onStartFullScreenPlay() {
        // The player's full-screen start and stop callbacks switch the activity's full-screen
        // state on and off.
        ScreenUtils.setFullScreen(this, true);
    }

    @Override
    public void onStopFullScreenPlay() {
        ScreenUtils.setFullScreen(this, false);
    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {
        // The player's small return button closes the page in the same way as the page's own back
        // button.
        finish();
    }

    @Override
    public void onStartPlaying() {
        // Guarded so the start record and the one-second timer are created once per activity
        // instance; onRestart starts a new timer after onStop. After onStopPlaying, none starts.
        if (isFirstPlay) {
            isFirstPlay = false;
            // Records the start of watching before the first timer tick.
            postVideoRecord(id, "0", 0);
            startWatchTimer();
        }
    }

    /**
     * Worked example: in a 30-tick window with 20 ticks in play state 1, a tick 30 in state 1
     * posts "20" and clears both counters. If tick 30 is in another state, only the tick count is
     * cleared, so 20 carries over and a following window of 30 playing ticks posts "50".
     */
    private void startWatchTimer() {
            // 每秒计时，满30秒上报一次实际观看时长
            timesDb = Observable.interval(1, TimeUnit.SECONDS)
                    .compose(Platform.rxSchedulerHelper())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Only ticks in play state 1 count as watched time.
                            if (superVodPlayerView.getPlayState() == 1) {
                                watchVideoTime = watchVideoTime + 1;
                            }
                            videoPlayTime = videoPlayTime + 1;
                            // An empty id blocks the report and the reset, so the tick count keeps
                            // growing past 30.
                            if (videoPlayTime >= 30 && !TextUtils.isEmpty(id)) {
                                if (superVodPlayerView.getPlayState() == 1) {
                                    postVideoRecord(id, String.valueOf(watchVideoTime), 1);
                                    videoPlayTime = 0;
                                    watchVideoTime = 0;
                                } else {
                                    videoPlayTime = 0;
                                }
                            }
                        }
                    });
    }

    @Override
    public void onStopPlaying() {
        if (timesDb != null) {
            timesDb.dispose();
        }
        // From here on onRestart will not restart the timer, even though the activity stays open.
        isFinishVideo = true;
        if (!isNeedAnswer) {
            return;
        }
        // The answer tab (index 2) is rebuilt answerable. The guard keeps it inside the adapter's
        // count, which is 0 until the detail has loaded.
        if (vpAdapter.getCount() > 2) {
            ((LectureHallAnswerQuestionsFragment) vpAdapter.getItem(2)).canAnswer();
            vpAdapter.updateFragment(2);
        }
    }

    @Override
    public void onPausePlaying() {

    }

    @Override
    public void onResumePlaying() {

    }

    @Override
    public void onProgress(long current, long duration) {

    }
}
