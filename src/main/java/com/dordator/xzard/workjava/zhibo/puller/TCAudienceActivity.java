package com.dordator.xzard.workjava.zhibo.puller;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.params.AddCollectBean;
import com.dordator.xzard.data.models.params.CollectOrZanRequest;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workflow.ShareDialog;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.AudioFocusManager;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.IMLVBLiveRoomListener;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.MLVBLiveRoom;
import com.dordator.xzard.workjava.zhibo.MLVB.model.AnchorInfo;
import com.dordator.xzard.workjava.zhibo.MLVBCommonDef;
import com.dordator.xzard.workjava.zhibo.anim.TCSwipeAnimationController;
import com.dordator.xzard.workjava.zhibo.dialog.ErrorDialogFragment;
import com.dordator.xzard.workjava.zhibo.dialog.QuitLiveDialog;
import com.dordator.xzard.workjava.zhibo.like.TCHeartLayout;
import com.dordator.xzard.workjava.zhibo.topic.TCChatEntity;
import com.dordator.xzard.workjava.zhibo.topic.TCChatMsgListAdapter;
import com.dordator.xzard.workjava.zhibo.topic.TCInputTextMsgDialog;
import com.dordator.xzard.workjava.zhibo.topic.TCSimpleUserInfo;
import com.dordator.xzard.workjava.zhibo.topic.comment.CommentInputTextDialog;
import com.dordator.xzard.workjava.zhibo.userInfo.TCUserMgr;
import com.dordator.xzard.workjava.zhibo.utils.TCUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Watching a live broadcast from a phone (live type 1) in portrait: the anchor's picture fills the
 * screen, the chat runs over it, likes float up as hearts. Opened by JumpUtils with the room's
 * extras (the same as PCAudienceActivity's). Room messages use the app's cmd codes: 1 text,
 * 2 enter, 3 leave, 4 like, 5 danmaku, 6 anchor's message, 7 audience count.
 */
public class TCAudienceActivity extends StyleActivity implements IMLVBLiveRoomListener, View.OnClickListener,
        CommentInputTextDialog.OnTextSendListener {

    private static final String TAG = "TCAudienceActivity";

    private final ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private ListView mListViewMsg;
    private TCHeartLayout mHeartLayout;
    private TextView mMemberCountTextView;
    private TextView likeNumView;
    private ImageView zanImageView;
    private ImageView mBgImageView;
    private TCInputTextMsgDialog mInputTextMsgDialog;
    private TCSwipeAnimationController mTCSwipeAnimationController;
    private final ErrorDialogFragment mErrDlgFragment = new ErrorDialogFragment();

    private com.tencent.rtmp.ui.TXCloudVideoView mTXCloudVideoView;
    private MLVBLiveRoom mLiveRoom;
    private boolean mPlaying = false;

    private String mGroupId;
    private String videoId;
    private String mRoomCreatorId;
    private String mRoomCreatorNickname;
    private String mRoomCreatorAvatar;
    private String playUrl;
    private String liveAddress;
    private String liveCover;
    private String mTitle;
    private String mUserId;
    private String mNickname;
    private String mAvatar;
    private long mCurrentAudienceCount;
    private long mHeartCount;
    private long shareCount;
    private boolean isZan;

    private AudioFocusManager audioFocusManager;
    private TCFrequeControl mLikeFrequeControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_audience);
        initData();
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        initView();
        startPlay();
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
        mTitle = intent.getStringExtra("room_title");
        try {
            mCurrentAudienceCount = Long.decode(intent.getStringExtra("member_count"));
        } catch (Exception e) {
            mCurrentAudienceCount = 0;
        }
        mHeartCount = intent.getIntExtra("liveZanPersonNum", 0);
        shareCount = intent.getIntExtra("isShareNum", 0);
        isZan = intent.getBooleanExtra("isLiveZan", false);

        mUserId = TCUserMgr.getInstance().getUserId();
        mNickname = TCUserMgr.getInstance().getNickname();
        mAvatar = TCUserMgr.getInstance().getAvatar();
        if (TextUtils.isEmpty(mNickname)) {
            mNickname = mUserId;
        }
        // At most two likes a second.
        mLikeFrequeControl = new TCFrequeControl();
        mLikeFrequeControl.init(2, 1);
    }

    private void initView() {
        mTXCloudVideoView = findViewById(R.id.anchor_video_view);
        mBgImageView = findViewById(R.id.audience_background);
        GlideUtils.loadImage(this, liveCover, mBgImageView);

        TextView nameView = findViewById(R.id.live_name);
        nameView.setText(TCUtils.getLimitString(mRoomCreatorNickname, 10));
        ImageView avatarView = findViewById(R.id.anchor_iv_head_icon);
        GlideUtils.loadCircleImage(this, mRoomCreatorAvatar, avatarView, R.drawable.face, R.drawable.face);

        // The count from the intent excludes this viewer.
        mCurrentAudienceCount += 1;
        mMemberCountTextView = findViewById(R.id.anchor_tv_member_counts);
        showAudienceCount();

        likeNumView = findViewById(R.id.like_num);
        likeNumView.setText(String.valueOf(mHeartCount));
        zanImageView = findViewById(R.id.btn_like);
        zanImageView.setImageResource(isZan ? R.mipmap.live_zan_selected : R.mipmap.live_zan_unselect);
        zanImageView.setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_message_input).setOnClickListener(this);

        mHeartLayout = findViewById(R.id.heart_layout);
        mListViewMsg = findViewById(R.id.im_msg_listview);
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, mListViewMsg, mArrayListChatEntity);
        mListViewMsg.setAdapter(mChatMsgListAdapter);
        mListViewMsg.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                TCChatEntity chatEntity = MathUtils.getDataFromList(mArrayListChatEntity, position);
                // Only other users' chat messages can be replied to.
                if (chatEntity != null && chatEntity.getType() == 0
                        && !TextUtils.isEmpty(chatEntity.getSenderName()) && !"我".equals(chatEntity.getSenderName())) {
                    showInputMsgDialog(chatEntity.getSenderName());
                }
                return false;
            }
        });

        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);

        // A swipe over the picture clears the controls from the screen and brings them back.
        mTCSwipeAnimationController = new TCSwipeAnimationController(this);
        mTCSwipeAnimationController.setAnimationView(findViewById(R.id.rl_control_layer));
        mTXCloudVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mTCSwipeAnimationController.processEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
            }
        });
    }

    private void showAudienceCount() {
        mMemberCountTextView.setText(String.format(ResUtils.getString(R.string.current_preson), mCurrentAudienceCount));
    }

    @Override
    protected void onStart() {
        super.onStart();
        audioFocusManager = new AudioFocusManager();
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
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
            audioFocusManager = null;
        }
    }

    @Override
    public void onBackPressed() {
        showExitInfoDialog();
    }

    @Override
    protected void onDestroy() {
        clearData();
        super.onDestroy();
    }

    private void clearData() {
        stopPlay();
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus();
            audioFocusManager = null;
        }
        if (mInputTextMsgDialog != null && mInputTextMsgDialog.isShowing()) {
            mInputTextMsgDialog.dismiss();
        }
    }

    private void startPlay() {
        if (mPlaying) {
            return;
        }
        mLiveRoom.setSelfProfile(mUserId, mNickname, mAvatar);
        mLiveRoom.setListener(this);
        mLiveRoom.enterRoom(mGroupId, playUrl, mRoomCreatorId, mTXCloudVideoView, new EnterRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                showErrorAndQuit("加入房间失败，Error:" + errCode);
            }

            @Override
            public void onSuccess() {
                mBgImageView.setVisibility(View.GONE);
                Log.i(TAG, "enter room success");
                mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
            }
        });
        mPlaying = true;
    }

    private void stopPlay() {
        if (mPlaying && mLiveRoom != null) {
            mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
            mLiveRoom.exitRoom(false, new ExitRoomCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "exit room success");
                }

                @Override
                public void onError(int errCode, String errInfo) {
                    Log.w(TAG, "exit room error: " + errInfo);
                }
            });
            mPlaying = false;
            mLiveRoom.setListener(null);
        }
    }

    private void showErrorAndQuit(String errorMsg) {
        clearData();
        if (!mErrDlgFragment.isAdded() && !isFinishing()) {
            Bundle args = new Bundle();
            args.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(args);
            mErrDlgFragment.setCancelable(false);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(mErrDlgFragment, "loading");
            transaction.commitAllowingStateLoss();
        }
    }

    private void showExitInfoDialog() {
        Bundle args = new Bundle();
        args.putString(QuitLiveDialog.TYPE, QuitLiveDialog.AUDIENCE);
        final QuitLiveDialog quitLiveDialog = QuitLiveDialog.newInstance(args);
        quitLiveDialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            showExitInfoDialog();
        } else if (id == R.id.btn_message_input) {
            showInputMsgDialog(null);
        } else if (id == R.id.btn_like) {
            if (!mLikeFrequeControl.canTrigger()) {
                return;
            }
            if (isZan) {
                deleteCollect();
            } else {
                updateLikeOrFavorite();
                mHeartLayout.addFavor();
                mLiveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "praise", 1, null);
                mLiveRoom.sendRoomCustomMsg(String.valueOf(4), "", null);
            }
        } else if (id == R.id.share_iv) {
            ShareDialog shareDialog = new ShareDialog();
            shareDialog.setTitle(mTitle, liveAddress, mTitle, liveCover, videoId, true);
            shareDialog.setShareCallBack(new ShareDialog.ShareCallBack() {
                @Override
                public void sendShareListener() {
                    shareCount++;
                }
            });
            shareDialog.show(getSupportFragmentManager(), "ShareDialog");
        }
    }

    public void showInputMsgDialog(String callNickName) {
        if (mInputTextMsgDialog == null) {
            mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
            mInputTextMsgDialog.setmOnTextSendListener(this);
        }
        mInputTextMsgDialog.setCallNickName(callNickName);
        mInputTextMsgDialog.initLayout(this);
        mInputTextMsgDialog.show();
    }

    @Override
    public void onTextSend(String msg, boolean danmuOpen) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        try {
            // At most 160 bytes a message.
            if (msg.getBytes("utf8").length > 160) {
                ToastUtils.showLongToast("请输入内容");
                return;
            }
        } catch (UnsupportedEncodingException e) {
            return;
        }
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("我");
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
        mLiveRoom.sendRoomCustomMsg(String.valueOf(1), msg, new SendRoomCustomMsgCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "sendRoomCustomMsg success");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Log.w(TAG, "sendRoomCustomMsg error: " + errMsg);
            }
        });
    }

    private void notifyMsg(final TCChatEntity entity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Past 1000 lines only the newest 900 are kept.
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    private String mentionMe(String text) {
        if (text != null && mNickname != null && text.contains("@" + mNickname)) {
            return text.replace("@" + mNickname, "@我");
        }
        return text;
    }

    private void handleTextMsg(TCSimpleUserInfo userInfo, String text, boolean liveOwner) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(mentionMe(text));
        entity.setType(0);
        entity.setLiveOwner(liveOwner);
        notifyMsg(entity);
    }

    private void handleAudienceJoinMsg(TCSimpleUserInfo userInfo) {
        mCurrentAudienceCount += 1;
        showAudienceCount();
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(TextUtils.isEmpty(userInfo.nickname) ? dealLongUserId(userInfo.userid) : userInfo.nickname);
        entity.setContent("进入直播间");
        entity.setType(1);
        notifyMsg(entity);
    }

    private void handleAudienceQuitMsg(TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(TextUtils.isEmpty(userInfo.nickname) ? dealLongUserId(userInfo.userid) : userInfo.nickname);
        entity.setContent("退出直播间");
        entity.setType(2);
        notifyMsg(entity);
    }

    /**
     * Own like or unlike changes the icon and may lower the count; anyone else's like adds one and
     * a heart.
     */
    private void handlePraiseMsg(boolean isPraise, boolean isMine) {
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
            mHeartLayout.addFavor();
        }
        likeNumView.setText(String.valueOf(mHeartCount));
    }

    private String dealLongUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return "游客";
        }
        if (userId.length() >= 15) {
            return userId.substring(0, 3) + "***" + userId.substring(userId.length() - 5);
        }
        return userId;
    }

    private void updateLikeOrFavorite() {
        AddCollectBean collectBean = new AddCollectBean();
        collectBean.setUserType(1);
        collectBean.setBulkType(1);
        collectBean.setFavorType(1);
        collectBean.setBulkId(videoId);
        DataRepository.getInstance().addCollectOrZan(collectBean).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<Integer>() {
            @Override
            public void onSuccess(Integer params, String msg) {
                isZan = true;
                handlePraiseMsg(true, true);
            }

            @Override
            public void onFailure(int errorCode, Throwable error, String msg) {
            }
        });
    }

    private void deleteCollect() {
        CollectOrZanRequest bean = new CollectOrZanRequest();
        bean.setBulkIds(videoId);
        bean.setFavorType(1);
        DataRepository.getInstance().deleteCollectOrZan(bean).subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule()).subscribe(new NetBaseObserver<Integer>() {
            @Override
            public void onSuccess(Integer integer, String msg) {
                isZan = false;
                handlePraiseMsg(false, true);
            }

            @Override
            public void onFailure(int errorCode, Throwable error, String msg) {
            }
        });
    }

    @Override
    public void onRecvRoomCustomMsg(String roomId, String userId, String userName, String userAvatar, String cmd, String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
        int cmdType;
        try {
            cmdType = Integer.parseInt(cmd);
        } catch (NumberFormatException e) {
            Log.w(TAG, "unknown message type: " + cmd);
            return;
        }
        switch (cmdType) {
            case 1:
            case 5:
                handleTextMsg(userInfo, message, false);
                break;
            case 2:
                handleAudienceJoinMsg(userInfo);
                break;
            case 3:
                handleAudienceQuitMsg(userInfo);
                break;
            case 4:
                handlePraiseMsg(true, false);
                break;
            case 6:
                handleTextMsg(userInfo, message, true);
                break;
            case 7:
                try {
                    mCurrentAudienceCount = Integer.parseInt(message);
                    showAudienceCount();
                } catch (Exception ignore) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, String message) {
    }

    @Override
    public void onError(int errorCode, String errMsg, Bundle extraInfo) {
        if (errorCode == -7) {
            TCUtils.showKickOut(this);
        } else {
            showErrorAndQuit("视频流播放失败，Error:" + errorCode);
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    @Override
    public void onDebugLog(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public void onRoomDestroy(String roomId) {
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
    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
        Log.i(TAG, "onRequestJoinAnchor");
    }

    @Override
    public void onKickoutJoinAnchor() {
        Log.i(TAG, "onKickoutJoinAnchor");
    }

    @Override
    public void onRequestRoomPK(AnchorInfo anchorInfo) {
    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {
    }
}
