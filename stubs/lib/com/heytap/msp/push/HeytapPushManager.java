/*
 * Stand-in for the OPPO/HeyTap push SDK's com.heytap.msp.push.HeytapPushManager (not served by any
 * registry here). Written from the app's calls in MyOppoRegister. The HeyTap push service exists
 * only on OPPO-family phones and never on the JVM: isSupportPush answers false, and a register
 * call is answered with an error code and no regId.
 */
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {

    /** Code given to onRegister when the device has no HeyTap push service. */
    public static final int CODE_NOT_SUPPORT = -2;

    private static Context appContext;
    private static boolean debug;

    public static void init(Context context, boolean isDebug) {
        appContext = context == null ? null : context.getApplicationContext();
        debug = isDebug;
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret,
                                ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(CODE_NOT_SUPPORT, null);
        }
    }
}
