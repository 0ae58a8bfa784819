package com.dordator.xzard.workjava.zhibo.MLVB.liveroom;

/**
 * Callbacks of the live room.
 */
public interface IMLVBLiveRoomListener {

    /**
     * Answer to a live-room login.
     */
    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }
}
