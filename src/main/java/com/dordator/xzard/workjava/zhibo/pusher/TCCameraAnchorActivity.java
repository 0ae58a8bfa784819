/*
 * Adds the camera preview and its controls to the base anchor screen. onCreate starts the local
 * preview on the view found in initView, then publishes. initView binds the avatar, name,
 * counters, buttons and swipe gesture, and the overridden callbacks keep those labels current as
 * members join, praise arrives and time passes.
 */
package com.dordator.xzard.workjava.zhibo.pusher;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;
import com.dordator.xzard.workjava.zhibo.anim.TCSwipeAnimationController;
import com.dordator.xzard.workjava.zhibo.topic.TCSimpleUserInfo;
import com.dordator.xzard.workjava.zhibo.utils.TCUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Broadcasting from the phone's camera (opened by StartLiveFragment, immediately or for a booked
 * live): the camera preview fills the screen, the room is created and pushed to at once, and the
 * controls show the anchor, the audience, the likes, the time on air and the chat. Closing asks
 * first and then ends the live.
 */
public class TCCameraAnchorActivity extends TCBaseAnchorActivity {

    private TXCloudVideoView mTXCloudVideoView;
    private TextView mMemberCountView;
    private TextView mBroadcastTimeView;
    private TextView mHeartCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mTXCloudVideoView is assigned only in initView, which must have run by this line, or the
        // preview gets a null view.
        mLiveRoom.startLocalPreview(true, mTXCloudVideoView);
        startPublish();
    }

    @Override
    protected void initView() {
        super.initView();
        mTXCloudVideoView = findViewById(R.id.anchor_video_view);

        ImageView avatarView = findViewById(R.id.anchor_iv_head_icon);
        GlideUtils.loadCircleImage(this, mAvatarPicUrl, avatarView, R.drawable.face, R.drawable.face);
        TextView nameView = findViewById(R.id.live_name);
        // The nick comes from the "user_nick" extra and is shortened by TCUtils.getLimitString
        // with a limit of 10.
        nameView.setText(TCUtils.getLimitString(getIntent().getStringExtra("user_nick"), 10));
        mMemberCountView = findViewById(R.id.anchor_tv_member_counts);
        showMemberCount();
        mBroadcastTimeView = findViewById(R.id.anchor_tv_broadcasting_time);
        // The time label starts at formattedTime(0) until onBroadcasterTimeUpdate reports the
        // seconds on air.
        mBroadcastTimeView.setText(TCUtils.formattedTime(0));
        mHeartCountView = findViewById(R.id.like_num);
        mHeartCountView.setText(String.valueOf(mHeartCount));

        // All three buttons route to onClick, which tells them apart by view id.
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_switch_cam).setOnClickListener(this);
        findViewById(R.id.btn_message_input).setOnClickListener(this);

        // A swipe over the picture clears the controls from the screen and brings them back.
        mTCSwipeAnimationController = new TCSwipeAnimationController(this);
        mTCSwipeAnimationController.setAnimationView(findViewById(R.id.rl_control_layer));
        mTXCloudVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN keeps the gesture's MOVE and UP events coming to
                // this listener, which the swipe needs. Other events count as handled only when
                // they end a swipe.
                return mTCSwipeAnimationController.processEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
            }
        });
    }

    private void showMemberCount() {
        // Fills the current_preson format string with mTotalMemberCount, so each refresh shows the
        // stored total.
        mMemberCountView.setText(String.format(ResUtils.getString(R.string.current_preson), mTotalMemberCount));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            closeLive();
        } else if (id == R.id.btn_switch_cam) {
            mLiveRoom.switchCamera();
        } else if (id == R.id.btn_message_input) {
            showInputMsgDialog(null);
        }
    }

    @Override
    protected void closeLive() {
        // Both the close button and any other closeLive call go through showExitInfoDialog here.
        showExitInfoDialog();
    }

    @Override
    protected void onBroadcasterTimeUpdate(long second) {
        mBroadcastTimeView.setText(TCUtils.formattedTime(second));
    }

    @Override
    protected void handleMemberJoinMsg(TCSimpleUserInfo user) {
        super.handleMemberJoinMsg(user);
        // The label is refreshed after super, so it reads mTotalMemberCount as the base handling
        // left it.
        showMemberCount();
    }

    @Override
    protected void handleAudienceCountChange(long member) {
        // The member argument is not shown; the label re-reads mTotalMemberCount.
        showMemberCount();
    }

    @Override
    protected void handlePraiseMsg(TCSimpleUserInfo user) {
        super.handlePraiseMsg(user);
        // Likewise, the like label reads mHeartCount after super has handled the praise.
        mHeartCountView.setText(String.valueOf(mHeartCount));
    }
}
