package com.dordator.xzard.workjava.zhibo.userInfo;

import android.text.TextUtils;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.data.models.UserEntity;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.IMLVBLiveRoomListener;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.MLVBLiveRoom;

/**
 * The live-room user: who is logged in to the live room, with the name and avatar shown there.
 */
public class TCUserMgr {

    private static final TCUserMgr INSTANCE = new TCUserMgr();

    private String userId;
    private String nickname;
    private String avatar;

    public static TCUserMgr getInstance() {
        return INSTANCE;
    }

    public void copyInfo(UserEntity account) {
        nickname = account.getAccountName();
        avatar = account.getAccountAvatar();
    }

    /**
     * Logs the user in to the live room. A null callback is allowed: the login then happens
     * silently.
     */
    public void login(String userId, String phoneNumber, IMLVBLiveRoomListener.LoginCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError(-1, "user id is empty");
            }
            return;
        }
        this.userId = userId;
        if (TextUtils.isEmpty(nickname)) {
            nickname = phoneNumber;
        }
        // The live room answers the login through the callback.
        MLVBLiveRoom.sharedInstance(Platform.getContext()).login(userId, nickname, avatar, callback);
    }

    public void logout() {
        MLVBLiveRoom.sharedInstance(Platform.getContext()).logout();
        userId = null;
        nickname = null;
        avatar = null;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
