/*
 * Plays a recorded video chosen by an id and lets the viewer like, favourite, share and comment on
 * it. The id arrives as an intent extra built by getIntent. onCreate inflates the layout, initView
 * wires the views, and initData applies the global player settings and requests the detail record.
 * When that request succeeds, it fills the title, cover, playback and share URLs and starts
 * playback. Like and favourite taps go through add or delete requests, and
 * callSuccessLikeOrFavorite is the only code that sets the icons and the isLike/isCollect flags
 * the next tap reads. Lifecycle methods pass resume, pause and release on to the player view
 * according to its play mode.
 */
package com.dordator.xzard.workjava.zhibo.mediaPlayer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.data.models.RefreshListBeanMessage;
import com.dordator.xzard.data.models.params.AddCollectBean;
import com.dordator.xzard.data.models.params.CollectOrZanRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.ShareDialog;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.AudioFocusManager;
import com.dordator.xzard.workjava.utils.ScreenUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.zhibo.topic.comment.MobileVideoCommentDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 视频通用播放器
 * </pre>
 */
public class MediaVideoPlayBaseActivity extends StyleActivity implements View.OnClickListener,
        SuperPlayerView.OnSuperPlayerViewCallback, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "MediaVideoMobilePlayBasePage";

    private SuperPlayerView mSuperPlayerView;
    /**
     * Never reassigned here, so initData always hides the full-screen button in window mode.
     */
    private boolean isMobile = true;
    private LinearLayout iconLinearLayout;
    private ImageView topicImageView ;
    /**
     * These two keys are the action values that callSuccessLikeOrFavorite and onClick compare
     * against; the request builders compare with the literal "like", which equals ACTION_LIKE.
     */
    public final static String ACTION_LIKE = "like";
    public final static String ACTION_COLLECT = "favorite";
    private static final String VIDEO_ID = "videoId";
    private ImageView likeImageView ;
    private ImageView collectImageView ;
    /**
     * These flags hold the like and favourite state last confirmed by the server; both start false
     * until the detail response arrives, and onClick reads them to choose between delete and add.
     */
    private boolean isLike;
    private boolean isCollect;
    private ImageView shareImageView;
    private MobileVideoCommentDialog mobileVideoCommentDialog;

    /**
     * All of these stay null until the detail request succeeds, so a share tapped earlier passes
     * nulls to the dialog.
     */
    private String videoImage,videoUrl,videoTitle,videoId ,videoShareUrl,liveExplain;

    /**
     * The extra is stored under VIDEO_ID, the key initData reads back.
     */
    public static Intent getIntent(Context context , String videoId) {
        Intent intent = new Intent(context, MediaVideoPlayBaseActivity.class);
        intent.putExtra(VIDEO_ID, videoId);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // setContentView must run before initView, because findViewById needs the inflated layout;
        // subclasses can override getMainLayout to supply another layout containing the same view
        // ids.
        setContentView(getMainLayout());
        initView();
        initData();
    }

    public int getMainLayout(){
        return R.layout.activity_media_video_play;
    }

    public void initData(){
        videoId = getIntent().getStringExtra(VIDEO_ID);
        // initView has already run, so this is the player found in the layout.
        if (mSuperPlayerView!=null) {//横竖屏的切换
            //窗口模式下是否显示全屏按钮
            mSuperPlayerView.setShowWidowFullScreenIcon(!isMobile);
        }

        // The global config is set here, while the detail request that follows finishes
        // asynchronously, so the settings are in place before startPlay runs.
        initSuperVodGlobalSetting();
        getVideoDetailInfo();
    }

    public void getVideoDetailInfo(){
        // The request runs on the IO scheduler and delivers its result on the main thread, so the
        // callback can touch views directly.
        DataRepository.getInstance()
                .queryLectureHallDetail(videoId)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<CollegeNewsBean>() {
                    @Override
                    public void onSuccess(CollegeNewsBean data, String msg) {
                        // A null body or a failure leaves the icons at their defaults and the
                        // player idle.
                        if (data == null){return;}
                        callSuccessLikeOrFavorite(MediaVideoPlayBaseActivity.ACTION_COLLECT , data.isFavoriteStatus());
                        callSuccessLikeOrFavorite(MediaVideoPlayBaseActivity.ACTION_LIKE , data.isLikeStatus());
                        videoTitle = data.getRoomInfo().getRoomName();
                        videoImage = data.getRoomInfo().getLiveCover();
                        videoUrl = data.getRoomInfo().getLookingBack();
                        videoShareUrl = data.getVideoLink();
                        liveExplain = data.getRoomInfo().getLiveExplain();
                        // startPlay silently skips playback when the room name or the look-back
                        // URL is empty.
                        startPlay(getPlayVideoView());
                    }

                    @Override
                    public void onFailure(int i, Throwable throwable, String s) {

                    }
                });
    }

    public void initView() {
        //直播视频View
        mSuperPlayerView = findViewById(R.id.superVodPlayerView);
        // Registering this activity as the callback lets full-screen events hide and show the icon
        // row.
        mSuperPlayerView.setPlayerViewCallback(this);
        topicImageView = findViewById(R.id.iv_topic);
        likeImageView = findViewById(R.id.iv_zan);
        shareImageView = findViewById(R.id.iv_share);
        collectImageView = findViewById(R.id.iv_collect);
        iconLinearLayout = findViewById(R.id.icon_layout);

        topicImageView.setOnClickListener(this);
        likeImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        collectImageView.setOnClickListener(this);

    }

    public SuperPlayerView getPlayVideoView() {
        return mSuperPlayerView;
    }

    /**
     * A new manager is created in each onStart and released and cleared in onStop, so audio focus
     * is held only while the activity is visible.
     */
    private AudioFocusManager audioFocusManager;
    @Override
    protected void onStart() {
        super.onStart();
        // 播放音频注册获取音频焦点的监听
        audioFocusManager = new AudioFocusManager();
        // Both listener methods are empty, so gaining or losing focus does not by itself pause or
        // resume the player.
        audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
            @Override
            public void start() {

            }

            @Override
            public void pause() {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 释放音频焦点
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
            audioFocusManager = null;
        }
    }


    /**
     * 初始化点播的全局设置
     */
    public void initSuperVodGlobalSetting() {
        // The config is a shared singleton, so these values apply to any player that reads it, not
        // just this screen.
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        // 关闭悬浮窗播放
        prefs.enableFloatWindow = false;
        // 设置播放器缓存个数
        prefs.maxCacheItem = 2;
        // 开启硬件加速
        prefs.enableHWAcceleration = true;
        // 设置界面渲染方式
        prefs.renderMode = 1;
        prefs.playShiftDomain = "liteavapp.timeshift.qcloud.com";
    }

    /**
     * 开始播放
     */
    public void startPlay(SuperPlayerView superPlayerView) {
        // 点播
        if (TextUtils.isEmpty(videoTitle) || TextUtils.isEmpty(videoUrl) || superPlayerView == null) {
            return;
        }
        // Only the title and URL are filled in; the cover image is not passed to the player.
        SuperPlayerModel playerModel = new SuperPlayerModel();

        playerModel.title = videoTitle;
        playerModel.url = videoUrl;
        superPlayerView.playWithModel(playerModel);
    }


    /**
     * 点赞或者收藏
     * @param action
     */
    public void updateLikeOrFavorite(final String action){
        // User type and bulk type are both fixed at 1. The favour type is 1 for "like" and 2 for
        // anything else, so ACTION_COLLECT ("favorite") maps to 2.
        AddCollectBean collectBean = new AddCollectBean();
        collectBean.setUserType(1);
        collectBean.setBulkType(1);
        collectBean.setFavorType( "like".equals(action) ? 1 : 2);
        collectBean.setBulkId(videoId);

        DataRepository.getInstance()
                .addCollectOrZan(collectBean)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer data, String msg) {
                        // Only success flips the icon to active. Among the two actions, only
                        // favourites post RefreshListBeanMessage(true) on the default EventBus for
                        // list screens to react to. A failure changes nothing, so the next tap
                        // tries the add again.
                        callSuccessLikeOrFavorite(action , true);
                        if (ACTION_COLLECT.equals(action)){
                            EventBus.getDefault().post(new RefreshListBeanMessage(true));
                        }
                    }

                    @Override
                    public void onFailure(int i, Throwable throwable, String s) {

                    }
                });
    }

    /**
     * 取消点赞或者收藏
     */
    public void deleteCollect(final String action) {
        // This uses the same favour type mapping as updateLikeOrFavorite, and the single video id
        // goes into the bulk-ids field.
        CollectOrZanRequest deleteRequest = new CollectOrZanRequest();
        deleteRequest.setBulkIds(videoId);
        deleteRequest.setFavorType("like".equals(action)?1:2);

        DataRepository.getInstance().deleteCollectOrZan(deleteRequest)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer data, String msg) {
                        // On success the icon is reset to inactive; removing a favourite posts
                        // RefreshListBeanMessage(false).
                        callSuccessLikeOrFavorite(action , false);
                        if (ACTION_COLLECT.equals(action)){
                            EventBus.getDefault().post(new RefreshListBeanMessage(false));
                        }
                    }

                    @Override
                    public void onFailure(int i, Throwable throwable, String s) {
                    }
                });
    }

    /**
     * The isLiked argument means "active" for both actions; any action string other than the two
     * constants is ignored.
     */
    public void callSuccessLikeOrFavorite(final String action ,boolean isLiked){
        if (ACTION_LIKE.equals(action)){
            if (isLiked){
                likeImageView.setImageResource(R.drawable.zaned);
                isLike = true;
            }else {
                likeImageView.setImageResource(R.drawable.zan);
                isLike = false;
            }
        }else if (ACTION_COLLECT.equals(action)){
            if (isLiked){
                collectImageView.setImageResource(R.drawable.collected);
                isCollect = true;
            }else {
                isCollect = false;
                collectImageView.setImageResource(R.drawable.collect);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_topic:
                // A fresh comment dialog is created on every tap and receives the video id under
                // "watch_video_id".
                mobileVideoCommentDialog = new MobileVideoCommentDialog();
                Bundle bundle = new Bundle();
                bundle.putString("watch_video_id", videoId);
                mobileVideoCommentDialog.setArguments(bundle);
                mobileVideoCommentDialog.show(this.getSupportFragmentManager(), "MobileVideoCommentDialog");
                break;
            case R.id.iv_zan:
                // The flag changes only when a response succeeds, so a second tap before the first
                // reply arrives sends the same request again.
                if (isLike) {
                    deleteCollect(MediaVideoPlayBaseActivity.ACTION_LIKE);
                } else {
                    updateLikeOrFavorite(MediaVideoPlayBaseActivity.ACTION_LIKE);
                }
                break;
            case R.id.iv_collect:
                if (isCollect) {
                    deleteCollect(MediaVideoPlayBaseActivity.ACTION_COLLECT);
                } else {
                    updateLikeOrFavorite(MediaVideoPlayBaseActivity.ACTION_COLLECT);
                }
                break;
            case R.id.iv_share:
                ShareDialog shareDialog = new ShareDialog();
                // The video title is passed in both the first and third argument positions, with
                // the share link and cover image in between.
                shareDialog.setTitle(videoTitle, videoShareUrl, videoTitle, videoImage).show(getSupportFragmentManager(), "ShareDialog");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getPlayVideoView() == null) {
            return;
        }
        // 播放状态 1，悬浮窗模式 3 切回窗口模式 1
        if (getPlayVideoView().getPlayState() == 1) {
            getPlayVideoView().onResume();
            // After resuming, a player left in floating mode (3) is switched back to window mode
            // (1).
            if (getPlayVideoView().getPlayMode() == 3) {
                getPlayVideoView().requestPlayMode(1);
            }
        }

        // 全屏模式 2
        if (getPlayVideoView().getPlayMode() == 2) {
            //按系统版本隐藏状态栏和导航栏
            View decorView = getWindow().getDecorView();
            // API 12 to 18 hide the navigation and status bars. On API 19 and later,
            // IMMERSIVE_STICKY is added so a swipe shows the bars only briefly.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPlayVideoView() == null) {
            return;
        }
        // 悬浮窗播放中不能暂停
        if (getPlayVideoView().getPlayMode() != 3) {
            getPlayVideoView().onPause();
        }

    }

    @Override
    protected void onDestroy() {

        if (getPlayVideoView() == null) {
            return;
        }


        //  释放播放器
        getPlayVideoView().release();
        // 尽可能一定要在界面不可见的时候才调用 resetPlayer 回收资源
        if (getPlayVideoView().getPlayMode() != 3) {
            getPlayVideoView().resetPlayer();
        }

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // In full-screen mode (2), back is handed to the player to leave full screen instead of
        // closing the activity.
        if (getPlayVideoView() != null && getPlayVideoView().getPlayMode() == 2) {
            getPlayVideoView().onBackPress(2);
            return;
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    // MARK: - OnSuperPlayerViewCallback
    @Override
    public void onStartFullScreenPlay() {
        // Entering full screen hides the like, collect, share and comment icon row, and
        // onStopFullScreenPlay shows it again.
        ScreenUtils.setFullScreen(MediaVideoPlayBaseActivity.this, true);
        ViewUitls.setViewVisible(iconLinearLayout,false);
    }

    @Override
    public void onStopFullScreenPlay() {
        ScreenUtils.setFullScreen(MediaVideoPlayBaseActivity.this, false);
        ViewUitls.setViewVisible(iconLinearLayout,true);
    }

    @Override
    public void onClickFloatCloseBtn() {
    }

    @Override
    public void onClickSmallReturnBtn() {
        if (getPlayVideoView() == null) {
            return;
        }
        // The player is reset before finishing, and onDestroy still calls release afterwards.
        getPlayVideoView().resetPlayer();
        finish();
    }

    @Override
    public void onStartFloatWindowPlay() {
    }

    @Override
    public void onPausePlaying() {

    }

    @Override
    public void onStartPlaying() {

    }

    @Override
    public void onResumePlaying() {

    }

    @Override
    public void onStopPlaying() {

    }


    @Override
    public void onProgress(long position, long duration) {
    }


    /**
     * Pull-to-refresh does nothing on this screen.
     */
    @Override
    public void onRefresh() {
    }
}
