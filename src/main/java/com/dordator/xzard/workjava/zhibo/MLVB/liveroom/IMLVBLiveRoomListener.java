package com.dordator.xzard.workjava.zhibo.MLVB.liveroom;

import android.os.Bundle;

import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.workjava.zhibo.MLVB.model.AnchorInfo;
import com.dordator.xzard.workjava.zhibo.puller.AudienceInfo;

import java.util.ArrayList;

/**
 * Callbacks of the live room. The listener set on MLVBLiveRoom hears the room's events; each
 * request answers through its own callback. All of them run on the main thread.
 */
public interface IMLVBLiveRoomListener {

    /**
     * Answer to a live-room login.
     */
    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * Answer to createRoom: the room the app's server registered for the live.
     */
    interface CreateRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(RoomInfo roomInfo);
    }

    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomCustomMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SetCustomInfoCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * Answer to getRoomList: the rooms that are live now.
     */
    interface GetRoomListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<RoomInfo> roomInfoList);
    }

    /**
     * An error of the room; -7 means this user was logged in elsewhere and kicked out.
     */
    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    void onDebugLog(String log);

    /**
     * The room was dissolved by its creator.
     */
    void onRoomDestroy(String roomID);

    void onAnchorEnter(AnchorInfo anchorInfo);

    void onAnchorExit(AnchorInfo anchorInfo);

    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

    void onKickoutJoinAnchor();

    void onRequestRoomPK(AnchorInfo anchorInfo);

    void onQuitRoomPK(AnchorInfo anchorInfo);

    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    /**
     * A custom message of another member of the room; cmd is the app's message type.
     */
    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);
}
