/*
 * Stand-in for the OPPO/HeyTap push SDK's com.heytap.msp.push.callback.ICallBackResultService (not
 * served by any registry here). Written from the app's implementation in MyOppoRegister: the
 * answers of HeytapPushManager.register.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {

    void onRegister(int code, String regId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String pushTime);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);
}
