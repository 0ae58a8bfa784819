/*
 * Routes taps on college feed items and live rooms to the screen that matches their type and
 * state, and handles logging out to the login screen. jumpFromDaoqunCollege switches on the item's
 * bulk type, and live items go to liveItemClick, which switches on the room status. An ongoing
 * live first checks authentication and the room creator, then refreshes the live login through
 * AccountManager. It then requests TCConstants.permissions before jumpWatchLivePage builds the
 * audience intent. jumpLoginPage wipes local state through clearAppData before starting the login
 * screen, and jumpOpenPrescription maps a type number to a prescription mode code.
 */
package com.dordator.xzard.workjava.zhibo.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.CollegeNewsBean;
import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workflow.XzArdApp;
import com.dordator.xzard.workflow.home.lecturehall.LectureHallDetailPageActivity;
import com.dordator.xzard.workflow.launch.LoginNewActivity;
import com.dordator.xzard.workjava.dialog.AuthenticationTipDialog;
import com.dordator.xzard.workjava.tcm.onlineprescription.TCMOnLineOpenRpActivity;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.IMLVBLiveRoomListener;
import com.dordator.xzard.workjava.zhibo.TCConstants;
import com.dordator.xzard.workjava.zhibo.mediaPlayer.MediaVideoPlayBaseActivity;
import com.dordator.xzard.workjava.zhibo.puller.PCAudienceActivity;
import com.dordator.xzard.workjava.zhibo.puller.TCAudienceActivity;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

public class JumpUtils {

    private static final String TAG = "JumpUtils";

    /**
     * Outcome hooks for a permission request, implemented inline in jumpWatchLivePage.
     */
    private interface CallBackPermission {
        void permissionGrant();

        void permissionReject();
    }

    /**
     * Takes the single Boolean that RxPermissions.request emits, which is true only when every
     * requested permission was granted. True runs permissionGrant, and false shows the permission
     * tip toast here.
     */
    public static class RequestPermissionConsumer implements Consumer<Boolean> {
        private CallBackPermission callBackPermission = null;

        public RequestPermissionConsumer(CallBackPermission callBackPermission) {
            this.callBackPermission = callBackPermission;
        }

        @Override
        public void accept(Boolean grant) throws Exception {
            // With a null callback, both a grant and a refusal are ignored.
            if (callBackPermission == null) {
                return;
            }
            if (grant) {
                callBackPermission.permissionGrant();
            } else {
                ToastUtils.show(ResUtils.getString(R.string.permission_tip));
            }
        }
    }


    /**
     * Opens a reserved live. A liveType of 1 opens a web page built from the room's publicize
     * link, cover and address, and any other type opens the lecture hall detail in mode "3". The
     * caller must pass a non-null roomInfo; liveItemClick checks it.
     */
    private static void jumpOrderLivePage(Context context, RoomInfo roomInfo, FragmentManager supportFragmentManager) {
        if (context == null) {
            return;
        }
        Intent intent = null;
        if (1 == roomInfo.getLiveType()) {
            String roomName = roomInfo.getRoomName();
            intent = WebViewActivity.getIntent(context, roomName,
                    roomInfo.getPublicizeLiveLink(),
                    roomName, roomInfo.getLiveCover(), true,roomInfo.getLiveAddress(),true);
        } else {
            intent = LectureHallDetailPageActivity.getIntent(context, roomInfo.getOrderLiveId(), "3");
        }
        context.startActivity(intent);
    }

    /**
     * With loginImStatus false it opens a replay: liveType 1 goes to the media player for the
     * order id, and other types go to the lecture hall detail in mode "2". With true it refreshes
     * the live login for the current account first.
     */
    private static void jumpVideoOrLive(final Context context, final RoomInfo roomInfo, boolean loginImStatus) {
        if (!loginImStatus) {
            Intent intent = null;
            if (1 == roomInfo.getLiveType()) {
                intent = MediaVideoPlayBaseActivity.getIntent(context, roomInfo.getOrderLiveId());
            } else {
                intent = LectureHallDetailPageActivity.getIntent(context, roomInfo.getOrderLiveId(), "2");
            }
            context.startActivity(intent);
        } else {
            // The audience page opens only from onSuccess, so the jump waits for the login to
            // finish. On error the user stays put, sees a toast asking to retry later, and the
            // code is logged.
            AccountManager.get().updateZhiBoLoginInfo(AccountManager.get().getAccount(), new IMLVBLiveRoomListener.LoginCallback() {
                @Override
                public void onError(int errorCode, String errInfo) {
                    Log.i(TAG, "onError: errorCode = " + errorCode + " info = " + errInfo);
                    ToastUtils.show("IM登录失败，请稍后重试");
                }

                @Override
                public void onSuccess() {
                    jumpWatchLivePage(context, roomInfo);
                }
            });
        }
    }

    private static void jumpWatchLivePage(Context context, RoomInfo roomInfo) {
        // RxPermissions needs a FragmentActivity, so any other context, or a null room, quietly
        // does nothing.
        if (roomInfo == null || !(context instanceof FragmentActivity)) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        rxPermissions.request(TCConstants.permissions)
                .subscribe(new RequestPermissionConsumer(new CallBackPermission() {
                    @Override
                    public void permissionGrant() {
                        Intent intent;
                        // Here liveType 2 picks the PC audience screen, and every other value
                        // picks TCAudienceActivity.
                        boolean isPC = 2 == roomInfo.getLiveType();
                        if (isPC) {
                            intent = new Intent(context, PCAudienceActivity.class);
                        } else {
                            intent = new Intent(context, TCAudienceActivity.class);
                        }
                        // TextUtils.isEmpty treats null and "" alike, so a room with no live
                        // persons shows the creator id as the pusher name.
                        intent.putExtra("pusher_name", TextUtils.isEmpty(roomInfo.getLivePersons()) ? roomInfo.getRoomCreator() : roomInfo.getLivePersons());
                        intent.putExtra("pusher_avatar", roomInfo.getLivePersonsImage());                                                     //  主播个人的头像地址
                        intent.putExtra("room_creator_id", roomInfo.getRoomCreator());                                                        //  房间创建者
                        // Passed as a String, so a count of 42 becomes "42".
                        intent.putExtra("member_count", "" + roomInfo.getAudienceCount());
                        intent.putExtra("liveRoomNumber", roomInfo.getRoomID());                                                        //  房间号码
                        intent.putExtra("room_title", roomInfo.getRoomName());                                                                //  房间名称
                        intent.putExtra("play_url", roomInfo.getLivePlayUrlBean());
                        intent.putExtra("order_live_id", roomInfo.getOrderLiveId());
                        // Only an openWheat of exactly 1 enables co-hosting; 0 or any other value
                        // gives false.
                        intent.putExtra("is_show_lian_mai", roomInfo.getOpenWheat() == 1);    //  直播是否连麦
                        intent.putExtra("live_explain", roomInfo.getLiveExplain());           //直播说明
                        intent.putExtra("live_address", roomInfo.getLiveAddress());           //直播地址
                        intent.putExtra("live_image", roomInfo.getLiveCover());               //直播封面
                        intent.putExtra("liveZanPersonNum", roomInfo.getLikeShow());               //自定义的直播点赞数量
                        intent.putExtra("isLiveZan", roomInfo.isLikeStatus());                      // 当前登录的用户 有没有点赞过
                        intent.putExtra("isShareNum", roomInfo.getShareShow());               // 自定义的分享出去的数量
                        intent.putExtra("audienceAcceleratePlayUrl", roomInfo.getAudienceAcceleratePlayUrl());
                        intent.putExtra("introductionLink", roomInfo.getIntroductionLink());
                        context.startActivity(intent);
                    }

                    @Override
                    public void permissionReject() {
                        ToastUtils.show(ResUtils.getString(R.string.permission_tip));
                    }
                }));
    }

    /**
     * Only statuses 1 to 4 are handled; any other status returns without doing anything.
     */
    private static void liveItemClick(final Context context, FragmentManager fragmentManager, RoomInfo roomInfo) {
        if (context == null || fragmentManager == null || roomInfo == null) {
            return;
        }

        //进行中直播
        if (roomInfo.getStatus() == 1) {


            //如果没有实名认证，要进行认证
            if (!Apphelper.isAuthentication()) {
                // The dialog gets an empty Bundle, and the return stops the jump until the user
                // has authenticated.
                Bundle data = new Bundle();
                AuthenticationTipDialog dialog = AuthenticationTipDialog.newInstance(data);
                dialog.show(fragmentManager);
                return;
            } else {

                UserEntity account = AccountManager.get().getAccount();
                // A null account skips the creator check and goes straight on to the live login.
                if (account != null) {  //房间创建人不能进直播
                    if (roomInfo.getRoomCreator() != null && roomInfo.getRoomCreator().equals(account.getUserId())) {
                        ToastUtils.showLongToast("请从我的直播预约列表开启直播");
                        return;
                    }
                }

                //需要登录im
                jumpVideoOrLive(context, roomInfo, true);

            }
            //回看视频
        } else if (roomInfo.getStatus() == 3) {
            // The browse count is sent without waiting for it, and the replay opens whether or not
            // it succeeds.
            GETNetDataUtils.addBrowse(roomInfo.getOrderLiveId(), "3");
            jumpVideoOrLive(context, roomInfo, false);

            //直播预约
        } else if (roomInfo.getStatus() == 2) {
            jumpOrderLivePage(context, roomInfo, fragmentManager);

            //已结束直播
        } else if (roomInfo.getStatus() == 4) {
            ToastUtils.show("直播已结束");
        }
    }

    //退出到登录页
    public static void jumpLoginPage(Context context) {
        if (context == null) {
            return;
        }
        // Clears state before starting the login screen, so the new screen never sees the old
        // account.
        clearAppData();
        Intent intent = new Intent(context, LoginNewActivity.class);
        // NEW_TASK with CLEAR_TASK makes the login screen the only activity in a fresh task, so
        // Back cannot return to the logged-out screens. NEW_TASK also lets a non-activity context
        // start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Logs out of RongIM, deletes the stored account, clears default MMKV and the
     * SharedPreferences, and marks privacy as agreed. Any exception is swallowed, so a failure
     * partway through skips the remaining steps without notice.
     */
    public static void clearAppData() {
        try {
            RongIM.getInstance().logout();
            AccountManager.get().deleteAccount();
            MMKV.defaultMMKV().clear();
            // The saved phone and password are read before the clear and written back after it, so
            // they survive logout and the login form can be prefilled.
            String phone = SharedPreferenceUtils.getString("loginPhone");
            String pwd = SharedPreferenceUtils.getString("loginPwd");
            SharedPreferenceUtils.getSP().edit().clear().apply();
            SharedPreferenceUtils.putString("loginPhone", phone);
            SharedPreferenceUtils.putString("loginPwd", pwd);
            // Set after the wipe, so the cleared preferences do not bring back the privacy prompt.
            XzArdApp.setIsAgreePrivacy(true);
        } catch (Exception e) {
        }
    }


    /**
     * Bulk type 1 is a live room, 2 a lecture hall and 3 an article; other types and a null room
     * do nothing.
     */
    public static void jumpFromDaoqunCollege(Context context, CollegeNewsBean item, FragmentManager fragmentManager) {
        if (context == null || item == null || fragmentManager == null) {
            return;
        }
        if (item.getBulkType() == 1) {                                                   //直播跳转
            RoomInfo roomInfo = item.getRoomInfo();
            if (roomInfo == null) {
                return;
            }
            // Copies the item's links onto the room, where jumpOrderLivePage reads the publicize
            // link and the audience screen reads the introduction link.
            roomInfo.setIntroductionLink(item.getIntroductionLink());
            roomInfo.setPublicizeLiveLink(item.getPublicizeLiveLink());
            liveItemClick(context, fragmentManager, roomInfo);
        } else if (item.getBulkType() == 2) {                                                  //大讲堂
            GETNetDataUtils.addBrowse(item.getBulkId(), "3");                           // 添加浏览人数统计
            // Lecture hall mode "1" marks entry from the college feed, unlike "2" for replays and
            // "3" for reservations.
            context.startActivity(LectureHallDetailPageActivity.getIntent(context, item.getBulkId(), "1"));
        } else if (item.getBulkType() == 3) {                                                 //文章
            GETNetDataUtils.addBrowse(item.getBulkId(), "3");
            String title = item.getTitle();
            String contentLink = item.getContentLink();
            // The content link is passed both as the page URL and as the later link argument.
            Intent intent = WebViewActivity.getIntent(context,
                    title, contentLink,
                    item.getIntroduction(),
                    item.getBanner(), true, contentLink, false);
            // Adds the article id, favorite state and read count so the page can show and change
            // them.
            intent.putExtra("articleId", item.getBulkId());
            intent.putExtra("isCollect", item.isFavoriteStatus());
            intent.putExtra("readNum", item.getReadShow());
            context.startActivity(intent);
        }
    }

    /**
     * Types 1, 2 and 5 open mode "5" with the order id, type 3 opens "6" and type 4 opens "7",
     * both without an order id. Any other type does nothing; for example, type 2 opens mode "5"
     * for orderId.
     */
    public static void jumpOpenPrescription(Context mContext, String orderId, String patientName, String remark, int type) {
        if (1 == type || 2 == type || 5 == type) {
            mContext.startActivity(TCMOnLineOpenRpActivity.getIntent(mContext, orderId, "5", patientName, null, remark));
        } else if (3 == type) {
            mContext.startActivity(TCMOnLineOpenRpActivity.getIntent(mContext, null, "6", patientName, null, remark));
        } else if (4 == type) {
            mContext.startActivity(TCMOnLineOpenRpActivity.getIntent(mContext, null, "7", patientName, null, remark));
        }
    }
}
