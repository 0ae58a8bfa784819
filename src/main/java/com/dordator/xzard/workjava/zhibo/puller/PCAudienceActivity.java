/*
 * Audience screen for a live room. It reads the room, anchor and counter data from the launching
 * Intent, joins the room through the shared MLVBLiveRoom instance and plays the stream into the
 * video view. Custom room messages arrive through the listener callbacks and are routed by command
 * number into chat entities. notifyMsg stores these on the main thread and sends them to the
 * danmaku overlay in landscape or to EventBus in portrait. Clicks control orientation, danmaku,
 * sharing, chat input and a like toggle backed by network requests. clearData stops playback,
 * releases audio focus and closes the input dialog; it runs from onDestroy, the exit dialog's
 * confirm and the error path.
 */
package com.dordator.xzard.workjava.zhibo.puller;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.params.AddCollectBean;
import com.dordator.xzard.data.models.params.CollectOrZanRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.ShareDialog;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.base.BaseViewPagerViewPagerAdapter;
import com.dordator.xzard.workjava.base.WebViewFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.AudioFocusManager;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ScreenUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.IMLVBLiveRoomListener;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.MLVBLiveRoom;
import com.dordator.xzard.workjava.zhibo.MLVB.model.AnchorInfo;
import com.dordator.xzard.workjava.zhibo.MLVBCommonDef;
import com.dordator.xzard.workjava.zhibo.danmaku.TCDanmuMgr;
import com.dordator.xzard.workjava.zhibo.dialog.ErrorDialogFragment;
import com.dordator.xzard.workjava.zhibo.dialog.QuitLiveDialog;
import com.dordator.xzard.workjava.zhibo.topic.TCChatEntity;
import com.dordator.xzard.workjava.zhibo.topic.TCInputTextMsgDialog;
import com.dordator.xzard.workjava.zhibo.topic.TCSimpleUserInfo;
import com.dordator.xzard.workjava.zhibo.topic.comment.CommentInputTextDialog;
import com.dordator.xzard.workjava.zhibo.topic.comment.PCTopicFragment;
import com.dordator.xzard.workjava.zhibo.userInfo.TCUserMgr;
import com.dordator.xzard.workjava.zhibo.utils.TCUtils;
import com.dordator.xzard.workjava.zhibo.videoview.TCVideoViewMgr;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;

public class PCAudienceActivity extends StyleActivity implements IMLVBLiveRoomListener, View.OnClickListener, CommentInputTextDialog.OnTextSendListener {

    private static final String TAG = "audiencePage";
    /**
     * Screen metrics are read once when the class loads; setVideoViewLayoutMargin swaps
     * SCREEN_WIDTH and SCREEN_HEIGHT to size the video area in landscape.
     */
    private static final int STATE_BAR_HEIGHT = ScreenUtils.getStatusBarHeight();
    private static final int SCREEN_WIDTH = ScreenUtils.getScreenWidth();
    private static final int SCREEN_HEIGHT = ScreenUtils.getScreenHeight();
    /**
     * Bound to the main looper so notifyMsg can post list changes and view updates there,
     * whichever thread the room callbacks arrive on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //聊天消息列表
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();
    // 布局UI控件
    private TextView mMemberCountTextView;
    private TextView verticalMessageInputText;
    private TextView landMessageInputText;
    private ImageView danmuOpenIcon;
    private TextView likeNumView; //点赞数量
    private TextView shareNumView; //分享数量
    private LinearLayout verticalMessageLayout;
    private LinearLayout landMessageLayout;
    private ImageView zanImageView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private BaseViewPagerViewPagerAdapter pagerViewPagerAdapter;
    private RelativeLayout radioViewLayout;
    private TextView mTvPusherName;
    private ImageView mIvAvatar;
    private ImageView mBgImageView;
    private Button mButtonRenderRotation;
    private Button mButtonRenderRotationLand;
    private ImageView closeButton;
    private TCDanmuMgr mDanmuMgr;
    // 布局UI控件
    // 视频相关
    public TXCloudVideoView mTXCloudVideoView;
    public MLVBLiveRoom mLiveRoom;
    /**
     * Guards startPlay and stopPlay, so enterRoom and the exit sequence are not issued twice in a
     * row.
     */
    private boolean mPlaying = false;                                                               // 是否在播放
    private String mGroupId = "";                                                                   // 群组id
    private String mUserId = "";                                                                    // 用户id
    private String mNickname = "";                                                                    // 用户名称
    private String mAvatar = "";                                                                    // 用户头像
    private String videoId = "";                                                                    // 视频id，用于点赞等统计
    private String mCoverUrl = "";                                                                  // 封面图用于分享
    private String liveExplain;                                                                     //视频介绍文本
    private String mTitle = "";                                                                     // 标题用于分享
    private String mRoomCreatorAvatar;         // 主播头像
    private String mRoomCreatorNickname;       // 主播昵称
    private String mRoomCreatorId;             // 主播id
    private ErrorDialogFragment mErrDlgFragment = new ErrorDialogFragment();                         // 错误弹窗
    /**
     * Starts from the Intent value, gains one for this viewer and one per join message, and is
     * replaced outright by command 7. Quit messages leave it unchanged.
     */
    private long mCurrentAudienceCount;
    /**
     * User preference for the overlay. setViewVisible applies it on entering landscape, and the
     * danmu_iv click applies it directly.
     */
    private boolean isOpenDanmu = true; //打开或关闭弹幕
    private DanmakuView mDanmuView; //弹幕
    //聊天消息输入框
    public TCInputTextMsgDialog mInputTextMsgDialog;
    // 横竖屏相关
    private int mCurrentRenderRotation = 0;
    /**
     * Current orientation. It decides where notifyMsg sends entries and whether back or btn_back
     * leaves landscape or opens the exit dialog.
     */
    private boolean isLand = false;
    // 横竖屏相关
    protected String liveAddress;
    protected String liveCover;
    private long mHeartCount;
    private long shareCount;
    /**
     * Whether this user has liked the room. It picks between deleteCollect and
     * updateLikeOrFavorite on btn_like and is only changed by their success callbacks.
     */
    private boolean isZan;
    private String liveIntroductionLink = null; //直播简介链接
    private AudioFocusManager audioFocusManager;
    // 视频相关
    public TCVideoViewMgr mVideoViewMgr;
    private String playUrl;
    private TCFrequeControl mLikeFrequeControl;
    /**
     * Set before a like or unlike request and cleared in both its success and failure callbacks.
     * While it is true, btn_like taps are ignored, so only one request is in flight.
     */
    private boolean mZanRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_audio_activity);
        // initData must come first, because initView reads the nickname, avatar, counts and link
        // it fills in. mLiveRoom and the views must exist before startPlay, which needs the video
        // view and hides the background on success.
        initData();
        this.mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        initView();
        startPlay();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The screen starts in portrait without the full-screen flag, matching isLand being false.
        ScreenUtils.setFullScreen(this, false);
    }

    private void initData() {
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("liveRoomNumber");
        videoId = intent.getStringExtra("order_live_id");
        mRoomCreatorId = intent.getStringExtra("room_creator_id");
        mRoomCreatorNickname = intent.getStringExtra("pusher_name");
        mRoomCreatorAvatar = intent.getStringExtra("pusher_avatar");
        playUrl = intent.getStringExtra("play_url");
        liveAddress = intent.getStringExtra("live_address");
        liveCover = intent.getStringExtra("live_image");
        liveExplain = intent.getStringExtra("live_explain");
        // Long.decode also accepts hex and leading-zero octal, so "012" becomes 10. A missing
        // extra or a malformed value throws here, so member_count must be supplied as a numeric
        // string.
        mCurrentAudienceCount = Long.decode(intent.getStringExtra("member_count"));
        mTitle = intent.getStringExtra("room_title");

        mUserId = TCUserMgr.getInstance().getUserId();
        mNickname = TCUserMgr.getInstance().getNickname();
        mAvatar = TCUserMgr.getInstance().getAvatar();
        // With no nickname the user id is used, both for the room profile and for the "@name"
        // replacement in incoming messages.
        if (TextUtils.isEmpty(mNickname)) {
            mNickname = mUserId;
        }

        // Missing extras fall back to 0 likes, 0 shares and not liked. The int values are widened
        // into the long counters.
        mHeartCount = intent.getIntExtra("liveZanPersonNum", 0);
        shareCount = intent.getIntExtra("isShareNum", 0);
        isZan = intent.getBooleanExtra("isLiveZan", false);
        liveIntroductionLink = intent.getStringExtra("introductionLink");
    }

    public void initView() {
        //初始化直播view
        mTXCloudVideoView = findViewById(R.id.anchor_video_view);
        mTvPusherName = findViewById(R.id.live_name);
        // The anchor name is shortened to 10 units by TCUtils.getLimitString before display.
        mTvPusherName.setText(TCUtils.getLimitString(mRoomCreatorNickname, 10));

        // 聊天消息输入
        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        // Created here once; showInputMsgDialog only builds a new one if this reference is null.
        mInputTextMsgDialog.setmOnTextSendListener(this);

        verticalMessageInputText = findViewById(R.id.textView_input_message);
        verticalMessageInputText.setOnClickListener(this);

        landMessageInputText = findViewById(R.id.land_input_message);
        landMessageInputText.setOnClickListener(this);

        // 头像
        mIvAvatar = findViewById(R.id.anchor_iv_head_icon);
        GlideUtils.loadCircleImage(this, mRoomCreatorAvatar, mIvAvatar, R.drawable.face, R.drawable.face);

        // 观众数量，进入房间增加1
        mMemberCountTextView = findViewById(R.id.anchor_tv_member_counts);
        // Counts this viewer immediately. For example, member_count "41" is shown as 42 before any
        // room message arrives.
        mCurrentAudienceCount += 1;
        mMemberCountTextView.setText(String.format(ResUtils.getString(R.string.current_preson), mCurrentAudienceCount));

        //点赞和分享数量
        likeNumView = (TextView) findViewById(R.id.like_num);
        shareNumView = (TextView) findViewById(R.id.share_num);
        likeNumView.setText(String.valueOf(mHeartCount));
        shareNumView.setText(String.valueOf(shareCount));

        zanImageView = findViewById(R.id.btn_like);
        // The initial icon reflects isZan from the Intent; later changes come only through
        // handlePraiseMsg with isMine true.
        zanImageView.setImageResource(isZan ? R.mipmap.live_zan_selected : R.mipmap.live_zan_unselect);

        //聊天消息界面
        verticalMessageLayout = findViewById(R.id.vertical_message_total_layout);
        landMessageLayout = findViewById(R.id.land_message_total_layout);

        //弹幕icon
        danmuOpenIcon = findViewById(R.id.danmu_iv);

        // 背景
        mBgImageView = (ImageView) findViewById(R.id.audience_background);
        mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mButtonRenderRotation = (Button) findViewById(R.id.btn_orientation);
        mButtonRenderRotationLand = (Button) findViewById(R.id.btn_orientation_land);

        closeButton = findViewById(R.id.btn_back);

        // 竖屏
        mCurrentRenderRotation = 0;

        mDanmuView = findViewById(R.id.anchor_danmaku_view);
        mDanmuMgr = new TCDanmuMgr(this);
        mDanmuMgr.setDanmakuView(mDanmuView);

        radioViewLayout = findViewById(R.id.radio_view_layout);

        //简介和互动Viewpager相关
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        // The TCM variant recolors tab text and the indicator; other variants keep the layout's
        // colors.
        if (Apphelper.isTCM()) {
            tabLayout.setTabTextColors(ResUtils.getColor(R.color.color_999999), ResUtils.getColor(R.color.color_c53a3b));
            tabLayout.setSelectedTabIndicatorColor(ResUtils.getColor(R.color.color_c53a3b));
        }
        pagerViewPagerAdapter = new BaseViewPagerViewPagerAdapter(getSupportFragmentManager(), false);
        // Page 0 is a web view of the introduction link and page 1 is the interaction topic list;
        // onPageSelected relies on this order.
        pagerViewPagerAdapter.addFragment(WebViewFragment.getInstance(liveIntroductionLink), "简介");
        pagerViewPagerAdapter.addFragment(new PCTopicFragment(), "互动");
        viewPager.setAdapter(pagerViewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The portrait input bar shows only on page 1. The landscape bar is hidden on
                // every page change.
                ViewUitls.setViewVisible(verticalMessageLayout, (position == 1));
                ViewUitls.setViewVisible(landMessageLayout, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the listener is registered, so moving from page 0 to 1 fires
        // onPageSelected(1) and reveals the portrait input bar at start.
        viewPager.setCurrentItem(1);

    }

    /**
     * 申请获取音频焦点
     */
    private void requestAudioFoucs() {
        // A new manager is created on each onStart. onStop and clearData release it and null the
        // field, so focus is held only while the activity is started.
        audioFocusManager = new AudioFocusManager();
        audioFocusManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
            // Both callbacks are empty, so losing or regaining focus does not pause or resume
            // playback here.
            @Override
            public void start() {}

            @Override
            public void pause() {}
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestAudioFoucs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mDanmuMgr is created in initView during onCreate, so it is set by the time these
        // lifecycle calls run.
        if (mDanmuMgr != null) {
            mDanmuMgr.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDanmuMgr != null) {
            mDanmuMgr.pause();
        }
    }

    @Override
    protected void onStop() {
        // Leaving in landscape first returns to portrait through setScreenRotation, so the
        // activity comes back with the portrait layout and danmaku hidden.
        if (isLand) {
            isLand = false;
            setScreenRotation(isLand);
        }
        super.onStop();

        // The same release also appears in clearData; nulling the field keeps the second one from
        // releasing again.
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
            audioFocusManager = null;
        }

        if (mDanmuMgr != null) {
            mDanmuMgr.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait; in portrait it asks for confirmation
        // instead of finishing at once.
        if (isLand) {
            setScreenRotation(false);
        } else {
            showExitInfoDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // clearData may already have run from the exit dialog or the error path; the mPlaying flag
        // and null checks keep a second call from re-sending the exit message or recycling twice.
        clearData();
        super.onDestroy();
    }

    /**
     * 销毁并清除数据
     */
    private void clearData() {
        // 关闭视频
        stopPlay();

        // Released here as well as in onStop, because clearData can run while the activity is
        // still started, for example from showErrorAndQuit.
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
            audioFocusManager = null;
        }
        // 销毁播放管理类
        if (mVideoViewMgr != null) {
            mVideoViewMgr.recycleVideoView();
            mVideoViewMgr = null;
        }

        // Only a dialog that is still on screen is dismissed; the instance itself is kept.
        if (mInputTextMsgDialog != null && mInputTextMsgDialog.isShowing()) {
            mInputTextMsgDialog.dismiss();
        }
    }

    private void startPlay() {
        // A second call while already joined returns early, so enterRoom is issued once per join.
        if (mPlaying) {
            return;
        }
        // The profile and listener are set before entering, so room events for this join reach
        // this activity's callbacks.
        this.mLiveRoom.setSelfProfile(mUserId, mNickname, mAvatar);
        this.mLiveRoom.setListener(this);
        // Joins using the group id, the pull URL and the anchor id, rendering into
        // mTXCloudVideoView.
        this.mLiveRoom.enterRoom(mGroupId, playUrl, mRoomCreatorId, mTXCloudVideoView, new EnterRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                // A failed join tears everything down through showErrorAndQuit and shows the error
                // code in the dialog.
                showErrorAndQuit("加入房间失败，Error:" + errCode);
            }

            @Override
            public void onSuccess() {
                mBgImageView.setVisibility(View.GONE);
                // After a successful join, command 2 is broadcast so other clients run their join
                // handling, the same as handleAudienceJoinMsg here.
                Log.i(TAG, "enter room success");
                // 上报进入消息
                mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
            }
        });
        // Set as soon as the join is requested, before its callback, so stopPlay also runs its
        // exit sequence after a failed join.
        mPlaying = true;
    }

    private void stopPlay() {
        if (mPlaying) {
            if (mLiveRoom != null) {
                // 上报退出消息
                mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);

                mLiveRoom.exitRoom(false, new ExitRoomCallback() {
                    @Override
                    public void onSuccess() {
                        com.tencent.liteav.base.Log.d(TAG, "exit room success ");
                    }

                    @Override
                    public void onError(int errCode, String errInfo) {
                        com.tencent.liteav.base.Log.w(TAG, "exit room error : " + errInfo);
                    }
                });
                // The flag is cleared and the listener detached right after exitRoom is requested;
                // the exit callbacks only log.
                mPlaying = false;
                mLiveRoom.setListener(null);
            }
        }
    }

    @Override
    public void onError(int errorCode, String errMsg, Bundle extraInfo) {
        // Error code -7 goes to TCUtils.showKickOut; any other error stops playback and shows the
        // error dialog through showErrorAndQuit.
        if (errorCode == -7) {
            TCUtils.showKickOut(this);
        } else {
            showErrorAndQuit("视频流播放失败，Error:");
        }
    }

    @Override
    public void onDebugLog(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public void onRoomDestroy(String roomId) {
        // When the anchor's room is destroyed, playback is torn down and the end-of-live message
        // is shown.
        showErrorAndQuit("直播已结束");
    }

    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {
        Log.i(TAG, "onAnchorEnter");
    }

    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
        Log.i(TAG, "onAnchorExit");
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
        Log.i(TAG, "onAudienceEnter");
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
        Log.i(TAG, "onAudienceExit");
    }

    @Override
    public void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, String message) {
    }

    @Override
    public void onRecvRoomCustomMsg(String roomId, String userId, String userName, String userAvatar, String cmd, String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
        // cmd must be a decimal integer string; Integer.valueOf throws NumberFormatException for
        // anything else, and that is not caught here.
        int cmdType = Integer.valueOf(cmd);
        Log.d(TAG, "messageType:: " + cmdType + " message:: " + message);
        // Routes by command number: 4 like, 5 danmaku, 1 text, 2 join, 3 quit, 6 anchor message, 7
        // audience count. Unknown numbers are dropped.
        switch (cmdType) {
            case 4: // 点赞
                handlePraiseMsg(true, false);
                break;
            case 5: // 弹幕
                handleDanmuMsg(userInfo, message);
                break;
            case 1: // 文本消息
                handleTextMsg(userInfo, message);
                break;
            case 2: // 进入直播间
                handleAudienceJoinMsg(userInfo);
                break;
            case 3: // 退出直播间
                handleAudienceQuitMsg(userInfo);
                break;
            case 6: // 主播消息
                handleLiveOwnerMsg(userInfo, message);
                break;
            case 7: // 观众人数
                try {
                    // The server value replaces the local count. For example, "120" shows 120 even
                    // if local joins had counted higher. A non-numeric message is ignored and the
                    // old count stays.
                    mCurrentAudienceCount = Integer.parseInt(message);
                    mMemberCountTextView.setText(String.format(ResUtils.getString(R.string.current_preson), mCurrentAudienceCount));
                } catch (Exception ignore) {
                }
                break;
            default:
                break;
        }
    }

    public void handleLiveOwnerMsg(TCSimpleUserInfo userInfo, String message) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setLiveOwner(true);
        // Every occurrence of "@" plus this user's nickname becomes "@我". For example, with
        // nickname Amy, "hi @Amy" is shown as "hi @我".
        if (message != null && mNickname != null && message.contains("@" + mNickname)) {
            message = message.replace("@" + mNickname, "@我");
        }
        entity.setContent(message);
        // Type 0 is the same as ordinary chat, but the entity is flagged as coming from the
        // anchor.
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * 收到有用户加入房间的消息
     *
     * @param userInfo 加入的用户
     */
    public void handleAudienceJoinMsg(TCSimpleUserInfo userInfo) {
        // Each join message adds one locally until the next command 7 replaces the count.
        mCurrentAudienceCount += 1;
        mMemberCountTextView.setText(String.format(ResUtils.getString(R.string.current_preson), mCurrentAudienceCount));
        TCChatEntity entity = new TCChatEntity();
        if (TextUtils.isEmpty(userInfo.nickname)) {
            // A sender without a nickname is shown through dealLongUserId, which masks long ids or
            // shows the guest label.
            entity.setSenderName(dealLongUserId(userInfo.userid));
            entity.setContent("进入直播间");
        } else {
            entity.setSenderName(userInfo.nickname);
            entity.setContent("进入直播间");
        }
        // Entity types used here: 0 chat, 1 join, 2 quit.
        entity.setType(1);
        notifyMsg(entity);
    }

    /**
     * 收到有用户退出房间的消息
     *
     * @param userInfo 退出的用户
     */
    public void handleAudienceQuitMsg(TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setSenderName(dealLongUserId(userInfo.userid));
            entity.setContent("退出直播间");
        } else {
            entity.setSenderName(userInfo.nickname);
            entity.setContent("退出直播间");
        }
        entity.setType(2);
        notifyMsg(entity);
    }

    private String dealLongUserId(String userId) {
        // A null or empty id becomes "游客". Ids of 15 or more characters keep the first 3 and last
        // 5 characters, so "abcdefghijklmnopqr" becomes "abc***nopqr". A 14-character id is shown
        // unchanged.
        if (TextUtils.isEmpty(userId)) {
            userId = "游客";
        } else if (userId.length() >= 15) {
            userId = userId.substring(0, 3) + "***" + userId.substring(userId.length() - 5);
        }
        return userId;
    }

    /**
     * 处理点赞
     */
    public void handlePraiseMsg(boolean isPraise, boolean isMine) {
        // With isMine true, this user's own toggle changes the count by one and switches the icon;
        // for example, 10 becomes 9 on unlike. Likes from others, command 4, always add one and
        // leave the icon alone.
        if (isMine) {
            if (isPraise) {
                mHeartCount += 1;
                zanImageView.setImageResource(R.mipmap.live_zan_selected);
            } else {
                mHeartCount -= 1;
                zanImageView.setImageResource(R.mipmap.live_zan_unselect);
            }
        } else {
            mHeartCount += 1;
        }
        likeNumView.setText(String.valueOf(mHeartCount));
    }

    /**
     * 收到弹幕消息
     *
     * @param userInfo 发弹幕的用户
     * @param text     弹幕内容
     */
    public void handleDanmuMsg(TCSimpleUserInfo userInfo, String text) {
        // Danmaku messages are handled exactly like text, including the @-mention rewrite; the
        // overlay is chosen later by notifyMsg based on orientation.
        handleTextMsg(userInfo, text);
    }

    public void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        // Same "@nickname" to "@我" rewrite as handleLiveOwnerMsg; a null text skips it and is
        // stored as null content.
        if (text != null && mNickname != null && text.contains("@" + mNickname)) {
            text = text.replace("@" + mNickname, "@我");
        }
        entity.setContent(text);
        entity.setType(0);
        notifyMsg(entity);
    }

    public void notifyMsg(final TCChatEntity entity) {
        // Runs on the main looper, so the list is only changed on that thread even when callers
        // are network callbacks.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 消息过多时只保留最近的900条
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                // Landscape sends the entry to the danmaku overlay, whose visibility setDanMuView
                // controls. Portrait posts it on the default EventBus for any subscriber to
                // render.
                if (isLand) {
                    if (mDanmuMgr != null) mDanmuMgr.addDanmu("", entity.getSenderName(), entity.getContent());
                } else {
                    EventBus.getDefault().post(entity);
                }
            }
        });
    }

    /**
     * 显示错误信息并退出
     */
    private void showErrorAndQuit(String errorMsg) {
        // Playback is torn down first, so it stops even when the dialog cannot be shown.
        clearData();

        // One shared fragment instance is used; isAdded keeps a second error from adding it again,
        // and nothing is shown once the activity is finishing.
        if (!mErrDlgFragment.isAdded() && !isFinishing()) {
            Bundle args = new Bundle();
            args.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(args);
            mErrDlgFragment.setCancelable(false);
            FragmentManager ft = getFragmentManager();
            FragmentTransaction fragmentTransaction = ft.beginTransaction();
            fragmentTransaction.add(mErrDlgFragment, "loading");
            // commitAllowingStateLoss lets the dialog be added even if the error arrives after the
            // activity's state was saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_orientation:
                setScreenRotation(true);
                break;
            case R.id.danmu_iv:
                // The toggle updates visibility directly in either orientation and swaps the icon
                // to match the new state.
                if (isOpenDanmu) {
                    isOpenDanmu = false;
                    setDanMuView(isOpenDanmu);
                    danmuOpenIcon.setImageResource(R.mipmap.danmu_close);
                } else {
                    isOpenDanmu = true;
                    setDanMuView(isOpenDanmu);
                    danmuOpenIcon.setImageResource(R.mipmap.danmu_open);
                }
                break;

            case R.id.btn_back:
                if (isLand) {
                    setScreenRotation(false);
                } else {
                    showExitInfoDialog();
                }
                break;

            case R.id.btn_orientation_land:
                setScreenRotation(false);
                break;

            case R.id.textView_input_message:
            case R.id.land_input_message:
                showInputMsgDialog(null);
                break;
            case R.id.message_send: //发送
                // This click only shows the empty-comment toast; sending happens through the input
                // dialog's onTextSend.
                ToastUtils.showCustomToast("评论内容不能为空", Apphelper.isTCM());
                break;
            case R.id.share_iv:
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setTitle(mTitle, liveAddress, mTitle, liveCover, videoId, true);
                shareDialog.setShareCallBack(new ShareDialog.ShareCallBack() {
                    @Override
                    public void sendShareListener() {
                        // The share count rises locally only when the dialog reports a share
                        // through its callback.
                        shareCount++;
                        shareNumView.setText(String.valueOf(shareCount));
                    }
                });
                shareDialog.show(getSupportFragmentManager(), "ShareDialog");
                break;
            case R.id.btn_like: {
                // Taps are dropped while a like request is pending; the flag is cleared only in
                // the request callbacks.
                if (mZanRequesting) {
                    break;
                }
                mZanRequesting = true;
                if (isZan) {
                    deleteCollect();
                } else {
                    updateLikeOrFavorite();
                    // Liking also increments the room's "praise" field by 1 and broadcasts command
                    // 4 at once, before the backend answers. Unliking only sends the delete
                    // request.
                    this.mLiveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "praise", 1, null);
                    this.mLiveRoom.sendRoomCustomMsg(String.valueOf(4), "", null);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 横竖屏切换后设置view显示
     */
    private void setViewVisible(boolean isLandscape) {
        // Landscape swaps which rotation button shows and moves chat to the landscape bar. The
        // overlay appears only if the user has it enabled.
        if (isLandscape) {
            ViewUitls.setViewVisible(mButtonRenderRotation, false);
            ViewUitls.setViewVisible(mButtonRenderRotationLand, true);
            ViewUitls.setViewVisible(verticalMessageLayout, false); //竖屏聊天隐藏
            ViewUitls.setViewVisible(landMessageLayout, true);

            if (isOpenDanmu) setDanMuView(true);
        } else {
            ViewUitls.setViewVisible(mButtonRenderRotation, true);
            ViewUitls.setViewVisible(mButtonRenderRotationLand, false);
            ViewUitls.setViewVisible(verticalMessageLayout, true); //竖屏聊天显示
            // In portrait the overlay is always hidden, whatever isOpenDanmu says, because chat
            // goes through EventBus there.
            setDanMuView(false);
        }
    }

    /**
     * 弹幕隐藏和显示
     */
    private void setDanMuView(boolean isShow) {
        if (isShow) {
            // mDanmuMgr is created in initView, so this must not run before onCreate finishes it.
            mDanmuMgr.show();
            ViewUitls.setViewVisible(mDanmuView, true);
        } else {
            mDanmuMgr.hide();
            ViewUitls.setViewVisible(mDanmuView, false);
        }
    }

    /**
     * 设置横竖屏
     */
    private void setScreenRotation(boolean isLand) {
        if (isLand) {
            // isLand is updated before the layout changes, so notifyMsg starts routing to the
            // overlay as soon as rotation begins.
            this.isLand = true;
            mCurrentRenderRotation = 270;
            // 设置activity横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // 设置视频view参数
            setVideoViewLayoutMargin(true);
            //设置view显示
            setViewVisible(true);

            ScreenUtils.setFullScreen(this, true);
        } else {
            this.isLand = false;
            mCurrentRenderRotation = 0;
            // 设置activity竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 设置视频view参数
            setVideoViewLayoutMargin(false);
            //设置view显示
            setViewVisible(false);

            ScreenUtils.setFullScreen(this, false);
        }
    }

    /**
     * 根据横竖屏设置本地预览view高宽
     */
    private void setVideoViewLayoutMargin(boolean isLand) {
        if (radioViewLayout != null) {
            // Only RelativeLayout parameters are adjusted; any other parent layout leaves the
            // video area unchanged.
            if (!(radioViewLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                return;
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) radioViewLayout.getLayoutParams();
            if (isLand) {
                // Landscape uses SCREEN_HEIGHT as width and SCREEN_WIDTH as height, the values
                // read at class load. Portrait restores full width and the fixed dimen_210 height.
                params.width = SCREEN_HEIGHT;
                params.height = SCREEN_WIDTH;
            } else {
                params.width = SCREEN_WIDTH;
                params.height = ResUtils.getDimen(R.dimen.dimen_210);
            }

            radioViewLayout.setLayoutParams(params);
            mTXCloudVideoView.invalidate();
        }
    }

    // 聊天消息输入对话框
    public void showInputMsgDialog(String callNickName) {
        // The dialog is rebuilt only if it has been cleared. A null callNickName from the input
        // taps means no @-target, and initLayout runs before each show.
        if (mInputTextMsgDialog == null) {
            mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
            mInputTextMsgDialog.setmOnTextSendListener(this);
        }
        mInputTextMsgDialog.setCallNickName(callNickName);
        mInputTextMsgDialog.initLayout(this);
        mInputTextMsgDialog.show();
    }

    // 获取输入框输入的内容
    @Override
    public void onTextSend(String msg, boolean isDanmuMsg) {
        // Empty text is ignored without feedback; msg must not be null.
        if (msg.length() == 0) return;
        try {
            // 限制最长发送160字节
            if (msg.getBytes("utf8").length > 160) {
                ToastUtils.showLongToast("请输入内容");
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        TCChatEntity entity = new TCChatEntity();
        // The message is echoed locally as "我" before sending, and it is always sent as command 1
        // whatever isDanmuMsg says. A send failure is only logged and the local echo stays.
        entity.setSenderName("我");
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
        this.mLiveRoom.sendRoomCustomMsg(String.valueOf(1), msg, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "sendRoomDanmuMsg success");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Log.w(TAG, "sendRoomDanmuMsg error: " + errMsg);
            }
        });

    }

    /**
     * Read by showExitInfoDialog to pass the current orientation to the quit dialog.
     */
    public boolean isLand() {
        return isLand;
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
        Log.i(TAG, "onRequestJoinAnchor");
    }

    @Override
    public void onKickoutJoinAnchor() {
        Log.i(TAG, "onKickoutJoinAnchor");
    }

    @Override
    public void onRequestRoomPK(final AnchorInfo anchorInfo) {
    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    /**
     * 显示退出信息
     */
    private void showExitInfoDialog() {
        Bundle args = new Bundle();
        // The dialog is told it was opened by an audience member and whether the screen is in
        // landscape.
        args.putString("type", "audience");
        args.putBoolean("isLand", this.isLand());
        QuitLiveDialog quitLiveDialog = QuitLiveDialog.newInstance(args);
        quitLiveDialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                // Confirm tears down playback before finishing; onDestroy then calls clearData
                // again, which the guards turn into no repeated work.
                clearData();
                quitLiveDialog.dismiss();
                finish();
            }

            @Override
            public void cancle() {
                quitLiveDialog.dismiss();
            }
        });
        quitLiveDialog.show(getSupportFragmentManager());
    }

    //添加点赞
    public void updateLikeOrFavorite() {
        AddCollectBean collectBean = new AddCollectBean();
        // The body carries fixed type values 1 and the room's videoId as the target id. The
        // request is subscribed on the IO scheduler and its result observed on the main scheduler.
        collectBean.setUserType(1);
        collectBean.setBulkType(1);
        collectBean.setFavorType(1);
        collectBean.setBulkId(videoId);
        DataRepository.getInstance().addCollectOrZan(collectBean).subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<Integer>() {
            @Override
            public void onSuccess(Integer params, String msg) {
                // On success the liked state and counter change together through handlePraiseMsg,
                // so the icon and number stay in step. Failure only clears the guard, leaving the
                // state for a retry.
                isZan = true;
                mZanRequesting = false;
                handlePraiseMsg(true, true);
            }

            @Override
            public void onFailure(int errorCode, Throwable error, String msg) {
                mZanRequesting = false;
            }
        });
    }

    //取消点赞
    public void deleteCollect() {
        CollectOrZanRequest bean = new CollectOrZanRequest();
        // Targets the same videoId as the like request; the result is delivered on the main
        // scheduler, like updateLikeOrFavorite.
        bean.setBulkIds(videoId); //直播间
        bean.setFavorType(1); //点赞
        DataRepository.getInstance().deleteCollectOrZan(bean).subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<Integer>() {
            @Override
            public void onSuccess(Integer integer, String msg) {
                // Success reverses the like, lowering the count by one and restoring the
                // unselected icon. Failure only releases the request guard.
                isZan = false;
                mZanRequesting = false;
                handlePraiseMsg(false, true);
            }

            @Override
            public void onFailure(int errorCode, Throwable error, String msg) {
                mZanRequesting = false;
            }
        });
    }

}
