/*
 * Stand-in for Aliyun push's com.alibaba.sdk.android.push.register.OppoRegister (not served by any
 * registry here). Written from the app's call register(Context, appKey, appSecret): registers the
 * OPPO channel through HeytapPushManager and reports its token; false where the device has no
 * HeyTap push (always on the JVM).
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.impl.OppoMsgParseImpl;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public class OppoRegister {

    private static final String TAG = "MPS:OppoRegister";

    public static boolean register(Context context, String appKey, String appSecret) {
        final Context appContext = context.getApplicationContext();
        HeytapPushManager.init(appContext, false);
        if (!HeytapPushManager.isSupportPush()) {
            Log.i(TAG, "not support oppo push");
            return false;
        }
        ThirdPushManager.registerImpl(new OppoMsgParseImpl());
        HeytapPushManager.register(appContext, appKey, appSecret, new ICallBackResultService() {
            @Override
            public void onRegister(int code, String regId) {
                ThirdPushManager.reportToken(appContext,
                        ThirdPushManager.ThirdPushReportKeyword.OPPO.thirdTokenKeyword,
                        code == 0 ? regId : "", "2.1.0");
            }

            @Override
            public void onUnRegister(int code) {
            }

            @Override
            public void onSetPushTime(int code, String pushTime) {
            }

            @Override
            public void onGetPushStatus(int code, int status) {
            }

            @Override
            public void onGetNotificationStatus(int code, int status) {
            }
        });
        return true;
    }
}
