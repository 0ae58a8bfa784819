/*
 * Base screen for a live-stream anchor. onCreate reads the anchor and room details from the
 * launching Intent and registers the profile with the shared MLVBLiveRoom. startPublish creates
 * the room, and on success a one-second timer starts reporting elapsed seconds through
 * onBroadcasterTimeUpdate. Room events arrive through the IMLVBLiveRoomListener callbacks, where
 * custom messages are dispatched by numeric command to handlers that append TCChatEntity rows to
 * the chat list on the UI thread. onDestroy, finishActivity and showErrorAndQuit each run
 * clearData before stopPublish, and hooks such as closeLive, onClick and handleAudienceCountChange
 * are empty here for subclasses to fill.
 */
package com.dordator.xzard.workjava.zhibo.pusher;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.data.models.params.CreateLiveRequestInfo;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.AudioFocusManager;
import com.dordator.xzard.workjava.utils.MathUtils;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.IMLVBLiveRoomListener;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.MLVBLiveRoom;
import com.dordator.xzard.workjava.zhibo.MLVB.model.AnchorInfo;
import com.dordator.xzard.workjava.zhibo.anim.TCSwipeAnimationController;
import com.dordator.xzard.workjava.zhibo.dialog.ErrorDialogFragment;
import com.dordator.xzard.workjava.zhibo.dialog.QuitLiveDialog;
import com.dordator.xzard.workjava.zhibo.like.TCHeartLayout;
import com.dordator.xzard.workjava.zhibo.puller.AudienceInfo;
import com.dordator.xzard.workjava.zhibo.topic.TCChatEntity;
import com.dordator.xzard.workjava.zhibo.topic.TCChatMsgListAdapter;
import com.dordator.xzard.workjava.zhibo.topic.TCInputTextMsgDialog;
import com.dordator.xzard.workjava.zhibo.topic.TCSimpleUserInfo;
import com.dordator.xzard.workjava.zhibo.topic.comment.CommentInputTextDialog;
import com.dordator.xzard.workjava.zhibo.utils.TCUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TCBaseAnchorActivity extends StyleActivity
        implements IMLVBLiveRoomListener,
        View.OnClickListener,
        CommentInputTextDialog.OnTextSendListener {
    private static final String TAG = "StartLiveBasePage";
    /**
     * Backing list of the chat ListView. It is changed only inside notifyMsg's UI-thread runnable,
     * and the long-click listener reads it by row position.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity;
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private ListView mLvMessage;
    private TCInputTextMsgDialog mInputTextMsgDialog;
    protected String mTitle;

    private String mUserId;
    private String mNickName;

    protected String mAvatarPicUrl;
    private String pushUrl;
    protected TCSwipeAnimationController mTCSwipeAnimationController;
    private TCHeartLayout mHeartLayout;
    private Timer mBroadcastTimer;
    private BroadcastTimerTask mBroadcastTimerTask;
    protected String orderLiveId;//预约直播id
    protected String liveRoomNumber;//房间號
    protected MLVBLiveRoom mLiveRoom;
    private ErrorDialogFragment mErrDlgFragment;
    protected String liveExplain;//直播介绍
    protected String liveCover;//直播封面
    protected String liveAddress;//直播录播地址

    /**
     * Starts from the Intent's live_member_count, is replaced by command 7 messages, and goes up
     * by one for each join message.
     */
    protected long mTotalMemberCount = 0;
    protected long mHeartCount = 0;
    protected boolean isOrderLive = false;

    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Seconds since room creation. BroadcastTimerTask increments it on the Timer's own thread and
     * hands it to onBroadcasterTimeUpdate on the UI thread.
     */
    protected long mSecond = 0;     // 直播时长

    /**
     * Set by onStop only when it paused a pusher that was pushing, so onStart resumes only what
     * onStop paused; clearData resets it.
     */
    private boolean isPausePush = false;        // 是否是暂停推流

    private AudioFocusManager audioManager;     // 音频焦点管理器实例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // getMainLayout lets subclasses supply their own layout, and it must be set before
        // initView calls findViewById.
        setContentView(getMainLayout());
        Intent intent = getIntent();
        mUserId = intent.getStringExtra("user_id");
        mAvatarPicUrl = intent.getStringExtra("user_headpic");
        mNickName = intent.getStringExtra("user_nick");
        isOrderLive = intent.getBooleanExtra("is_order_live", false);
        liveAddress = intent.getStringExtra("live_address");
        liveCover = intent.getStringExtra("live_image");
        mTitle = intent.getStringExtra("room_title");
        mTotalMemberCount = intent.getIntExtra("live_member_count", 0);
        orderLiveId = intent.getStringExtra("order_live_id");
        liveRoomNumber = intent.getStringExtra("liveRoomNumber");
        liveExplain = intent.getStringExtra("live_explain");
        pushUrl = intent.getStringExtra("live_push_url");
        mArrayListChatEntity = new ArrayList<TCChatEntity>();
        mErrDlgFragment = new ErrorDialogFragment();
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        initView();
        // The fallback runs before setSelfProfile, so an empty user_nick with user_id "u1"
        // registers "u1" as the nickname.
        if (TextUtils.isEmpty(mNickName)) {
            mNickName = mUserId;
        }
        mLiveRoom.setSelfProfile(mUserId, mNickName, mAvatarPicUrl);
    }

    /**
     * 申请音频焦点
     */
    private void requestAudioFocus() {
        // Every onStart calls this and replaces the field with a new manager; clearData releases
        // whichever manager is held at that moment.
        audioManager = new AudioFocusManager();
        // Both callbacks are empty, so gaining or losing focus does not pause or resume the
        // stream.
        audioManager.requestTheAudioFocus(new AudioFocusManager.AudioListener() {
            @Override
            public void pause() {
            }

            @Override
            public void start() {
            }
        });
    }

    protected void initView() {
        mLvMessage = (ListView) findViewById(R.id.im_msg_listview);
        mHeartLayout = (TCHeartLayout) findViewById(R.id.heart_layout);
        // Created once here with this activity as the send listener; showInputMsgDialog rebuilds
        // it only if it is null.
        mInputTextMsgDialog = new TCInputTextMsgDialog(TCBaseAnchorActivity.this, R.style.InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);
        //消息滚动
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, mLvMessage, mArrayListChatEntity);
        mLvMessage.setAdapter(mChatMsgListAdapter);

        mLvMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                TCChatEntity chatEntity = MathUtils.getDataFromList(mArrayListChatEntity, position);
                // Skips rows sent as "我" (local echoes from onTextSend) and rows with an empty
                // sender (join and quit notices), so a long press opens the reply dialog only for
                // other users' messages. Returning false leaves the event unconsumed.
                if (chatEntity != null && !"我".equals(chatEntity.getSenderName()) && !"".equals(chatEntity.getSenderName())) {
                    String nickName = chatEntity.getSenderName();
                    showInputMsgDialog(nickName);
                }
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        requestAudioFocus();
        // On the first start after creation, isPausePush is false and nothing is resumed.
        if (null != mLiveRoom && null != mLiveRoom.getTXLivePusher() && isPausePush) {
            Log.i(TAG, "resumePusher");
            mLiveRoom.getTXLivePusher().resumePusher();
            isPausePush = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to closeLive, which is empty here, so pressing back does nothing unless a
        // subclass overrides it.
        closeLive();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // Pauses only a pusher that is pushing and not already paused, and records that in
        // isPausePush for onStart.
        if (null != mLiveRoom && null != mLiveRoom.getTXLivePusher() && !isPausePush && mLiveRoom.getTXLivePusher().isPushing()) {
            Log.i(TAG, "pausePusher");
            mLiveRoom.getTXLivePusher().pausePusher();
            isPausePush = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        clearData();
        // Passes false as closeServer, whereas finishActivity passes true.
        stopPublish(false);
    }

    /**
     * Each step is guarded, so a second call does nothing further; this happens when onDestroy
     * runs after finishActivity.
     */
    public void clearData() {
        stopTimer();
        if (null != mInputTextMsgDialog && mInputTextMsgDialog.isShowing()) {
            mInputTextMsgDialog.dismiss();
        }
        // 退出直播页面，释放音频焦点，让手机中其他应用播放音频
        if (null != audioManager) {
            audioManager.releaseTheAudioFocus();
            audioManager = null;
        }
        isPausePush = false;
    }

    public void setLiveInfo(String title) {
        this.mTitle = title;
    }

    protected void startPublish() {
        Log.i(TAG, "startPublish:: orderLiveId:: " + orderLiveId + " pushUrl:: " + pushUrl);
        // The listener is set before createRoom so that onError, onRoomDestroy and room messages
        // reach this activity; stopPublish clears it.
        mLiveRoom.setListener(this);

        mLiveRoom.setCameraMuteImage(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));

        CreateLiveRequestInfo info = new CreateLiveRequestInfo();
        info.setLivePersonsId(mUserId);
        info.setLivePersonsImage(mAvatarPicUrl);
        info.setLivePersons(mNickName);
        info.setBulkId(orderLiveId);
        info.setRoomNumber(liveRoomNumber);
        info.setLiveTime(MathUtils.getCurrentTime());
        info.setLiveType("1");
        info.setTitle(mTitle);
        // Only the introduction is skipped when empty; the other fields are passed as they are,
        // null included.
        if (!TextUtils.isEmpty(liveExplain)) {
            info.setIntroduction(liveExplain);
        }
        info.setPushUrl(pushUrl);
        info.setBanner(liveCover);
        info.setLiveAddress(liveAddress);

        mLiveRoom.createRoom(info, new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onSuccess(RoomInfo response) {
                // A null response stops here: onCreateRoomSuccess is not called, so the timer
                // never starts.
                if (response == null) {
                    return;
                }
                Log.w(TAG, String.format("创建直播间%s成功", response.getRoomID()));
                // The server's cover and address overwrite the values taken from the Intent.
                liveCover = response.getLiveCover();
                liveAddress = response.getLiveAddress();
                onCreateRoomSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.w(TAG, String.format("创建直播间错误, code=%s,error=%s", errorCode, errorMsg));
                showErrorAndQuit(errorCode, "创建直播房间失败,Error:" + errorMsg);
            }
        });
    }

    /**
     * Subclasses that override this must call super, or the duration timer never starts.
     */
    protected void onCreateRoomSuccess() {
        startTimer();
    }

    protected void closeLive() {
    }

    protected void stopPublish(boolean closeServer) {
        // The closeServer flag is forwarded to exitRoom, which reports back through this separate
        // callback object.
        mLiveRoom.exitRoom(closeServer, new IMLVBLiveRoomListener.ExitRoomCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "exitRoom Success");
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                Log.e(TAG, "exitRoom failed, errorCode = "
                        + errorCode + " errMessage = " + errMsg);
            }
        });
        // The listener is cleared right after the exit request, not in its callback, so room
        // events arriving during the exit are no longer delivered here.
        mLiveRoom.setListener(null);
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
        Log.i(TAG, "onRequestRoomPK");
    }

    @Override
    public void onQuitRoomPK(AnchorInfo anchorInfo) {
        Log.i(TAG, "onQuitRoomPK");
    }

    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
    }

    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
        TCSimpleUserInfo user = new TCSimpleUserInfo(userID, userName, userAvatar);
        int type;
        try {
            // A non-numeric cmd such as "abc" is logged, and the whole message is dropped.
            type = Integer.valueOf(cmd);
        } catch (NumberFormatException e) {
            Log.w(TAG, "unknown messageType:: " + cmd);
            return;
        }

        Log.i(TAG, "messageType:: " + type);

        // Maps 1 to text, 2 to join, 3 to quit, 4 to praise, 5 to danmu and 7 to member count. Any
        // other value, including 6, which onTextSend sends, is ignored.
        switch (type) {
            case 4:
                handlePraiseMsg(user);
                break;
            case 1:
                handleTextMsg(user, message);
                break;
            case 5:
                handleDanmuMsg(user, message);
                break;
            case 2:
                handleMemberJoinMsg(user);
                break;
            case 3:
                handleMemberQuitMsg(user);
                break;
            case 7: {
                try {
                    // "120" sets the count to 120 and calls the hook. "12.5" throws and is caught,
                    // leaving the count unchanged and the hook uncalled.
                    mTotalMemberCount = Integer.parseInt(message);
                    handleAudienceCountChange(mTotalMemberCount);
                } catch (Exception e) {
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 处理房间消息已被群主销毁的消息。
     *
     * @param roomID 房间 ID
     */
    @Override
    public void onRoomDestroy(String roomID) {
        com.tencent.liteav.base.Log.w(TAG, "room closed");
        showErrorAndQuit(0, "房间已解散");
    }

    @Override
    public void onError(int errorCode, String errorMessage, Bundle extraInfo) {
        // -7 goes to TCUtils.showKickOut instead of the error path; every other code closes the
        // room and shows the error dialog.
        if (errorCode == -7) {
            TCUtils.showKickOut(this);
        } else {
            showErrorAndQuit(errorCode, errorMessage);
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMessage, Bundle extraInfo) {
    }

    @Override
    public void onDebugLog(String log) {
        Log.d(TAG, log);
    }

    protected void handleTextMsg(TCSimpleUserInfo user, String message) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(user.nickname);
        // For example, with mNickName "Ann", the message "hi @Ann" becomes "hi @我", and every
        // occurrence is replaced.
        if (message != null && mNickName != null) {
            String atNick = "@" + mNickName;
            if (message.contains(atNick)) {
                message = message.replace(atNick, "@" + "我");
            }
        }
        entity.setContent(message);
        // Chat lines use type 0, join notices type 1 and quit notices type 2.
        entity.setType(0);
        notifyMsg(entity);
    }

    protected void handleMemberJoinMsg(TCSimpleUserInfo user) {
        mTotalMemberCount += 1;
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        // An empty nickname falls back to the user ID as shortened by dealLongUserId.
        if (TextUtils.isEmpty(user.nickname)) {
            entity.setContent(dealLongUserId(user.userid) + "进入直播间");
        } else {
            entity.setContent(user.nickname + "进入直播间");
        }
        entity.setType(1);
        notifyMsg(entity);
    }

    protected void handleMemberQuitMsg(TCSimpleUserInfo user) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");

        if (TextUtils.isEmpty(user.nickname)) {
            entity.setContent(dealLongUserId(user.userid) + "退出直播间");
        } else {
            entity.setContent(user.nickname + "退出直播间");
        }
        entity.setType(2);
        notifyMsg(entity);
    }

    protected void handleAudienceCountChange(long member) {

    }

    private String dealLongUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            userId = "游客";
        } else {
            // IDs of 15 or more characters keep their first 3 and last 5 characters:
            // "123456789012345" becomes "123***12345". A 14-character ID is returned unchanged,
            // and an empty ID becomes "游客".
            if (userId.length() >= 15) {
                userId = userId.substring(0, 3) + "***" + userId.substring(userId.length() - 5);
            }
        }
        return userId;
    }

    protected void handlePraiseMsg(TCSimpleUserInfo user) {
        // Adds one heart animation and counts it in mHeartCount; unlike chat rows, this is not
        // posted through runOnUiThread.
        mHeartLayout.addFavor();
        mHeartCount++;
    }

    protected void handleDanmuMsg(TCSimpleUserInfo user, String text) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(user.nickname);
        entity.setContent(text);
        entity.setType(0);

        notifyMsg(entity);
    }

    @Override
    public void onClick(View v) {
    }

    public int getMainLayout() {
        return R.layout.activity_camera_anchor;
    }

    /**
     * 点击了输入框
     *
     * @param callNickName 回复的用户昵称
     */
    public void showInputMsgDialog(String callNickName) {
        if (mInputTextMsgDialog == null) {
            mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
            mInputTextMsgDialog.setmOnTextSendListener(this);
        }
        // An existing dialog is reused, but its target nickname and layout are set again on each
        // call.
        mInputTextMsgDialog.setCallNickName(callNickName);
        mInputTextMsgDialog.initLayout(this);
        mInputTextMsgDialog.show();
    }

    @Override
    public void onTextSend(String msg, boolean tanmuOpen) {
        if (msg == null || msg.length() == 0) {
            return;
        }

        try {
            byte[] bytes = msg.getBytes("UTF-8");
            // The limit counts UTF-8 bytes, not characters: 160 ASCII characters pass, while 54
            // three-byte CJK characters (162 bytes) are rejected.
            if (bytes.length > 160) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // The local echo is added before sending and stays even if sending fails; its sender "我"
        // makes the long-click listener skip it.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("我");
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
        // Sent with cmd "6", a value that onRecvRoomCustomMsg ignores.
        mLiveRoom.sendRoomCustomMsg(String.valueOf(6), msg, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                Log.w(TAG, "sendRoomDanmuMsg error: " + errMsg);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "sendRoomDanmuMsg success");
            }
        });
    }

    private void notifyMsg(final TCChatEntity entity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Trimming starts only above 1000 rows. At 1001 rows the oldest 101 are removed
                // down to 900, and the new entry makes 901.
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

    public void showExitInfoDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "live");
        final QuitLiveDialog quitLiveDialog = QuitLiveDialog.newInstance(bundle);
        // Confirm dismisses the dialog and ends the live session through finishActivity; cancel
        // only dismisses it.
        quitLiveDialog.setDialogResultListener(new DialogResultListener() {
            @Override
            public void confirm() {
                quitLiveDialog.dismiss();
                finishActivity();
            }

            @Override
            public void cancle() {
                quitLiveDialog.dismiss();
            }
        });

        quitLiveDialog.show(getSupportFragmentManager());
    }

    /**
     * 结束直播页面
     */
    protected void finishActivity() {
        // Asks the server to close the room (closeServer true) before finishing. onDestroy later
        // repeats clearData and calls stopPublish(false).
        clearData();
        stopPublish(true);
        finish();
    }

    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        clearData();
        stopPublish(false);
        // Adds the dialog only once and only while the activity is not finishing, although the
        // cleanup above always runs.
        if (mErrDlgFragment != null && !mErrDlgFragment.isAdded()
                && !TCBaseAnchorActivity.this.isFinishing()) {
            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", errorCode);
            bundle.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(bundle);
            // Not cancelable, so the error dialog cannot be dismissed by back or an outside tap.
            mErrDlgFragment.setCancelable(false);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(mErrDlgFragment, "loading");
            // commitAllowingStateLoss lets the dialog be added even after the activity's state has
            // been saved.
            ft.commitAllowingStateLoss();
        }
    }

    private void startTimer() {
        // The null check keeps repeated calls from creating a second timer.
        if (mBroadcastTimer == null) {
            // Timer(true) runs on a daemon thread; the first tick comes after 1000 ms and then
            // every 1000 ms, so mSecond is 1 after one second.
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 1000, 1000);
        }
    }

    private void stopTimer() {
        if (mBroadcastTimer != null) {
            mBroadcastTimerTask.cancel();
            mBroadcastTimer.cancel();
            // Fields are nulled so that startTimer can create a fresh timer later.
            mBroadcastTimerTask = null;
            mBroadcastTimer = null;
        }
    }


    private class BroadcastTimerTask extends TimerTask {
        public void run() {
            mSecond++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mSecond is read when the UI runnable executes, not when the tick incremented
                    // it.
                    onBroadcasterTimeUpdate(mSecond);
                }
            });
        }
    }

    /**
     * Empty hook that receives the elapsed seconds on the UI thread once per tick.
     */
    protected void onBroadcasterTimeUpdate(long second) {
    }

}
