/*
 * Forwards a push token from any vendor to Rong's PushManager. Empty tokens are dropped. Any other
 * token is passed to onReceiveToken on the main looper after five seconds, so a call from a
 * background thread still delivers it on the main thread.
 */
package com.dordator.xzard.workflow.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.rong.push.PushManager;
import io.rong.push.PushType;

public class PushUtils {
    private final static String TAG = "PushUtils";

    public static void reportTokenToRong(final Context context,final PushType pushType,final String token) {
        Log.i(TAG, "reportTokenToRong,token:: " + token);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("MPS:HuaWeiRegister", "register begin isChannel:" + pushType);
                PushManager.getInstance().onReceiveToken(context, pushType, token);
            }
        }, 5000);
    }
}
