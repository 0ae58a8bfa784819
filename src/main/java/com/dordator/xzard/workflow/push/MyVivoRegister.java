/*
 * Registers the device for vivo push through PushClient and reports the registration id. register
 * stores the application context in mContext, initializes the client, turns push on and registers
 * a VivoBadgeReceiver for a badge action on LocalBroadcastManager. unregister later uses the same
 * mContext and receiver, so it depends on register having run first. registerAsync runs register
 * on a background executor.
 */
package com.dordator.xzard.workflow.push;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.push.VivoBadgeReceiver;
import com.alibaba.sdk.android.push.impl.VivoMsgParseImpl;
import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.alibaba.sdk.android.push.utils.SysUtils;
import com.alibaba.sdk.android.push.utils.ThreadUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import io.rong.push.PushType;

import java.util.concurrent.Callable;

public class MyVivoRegister {
    private static final String VIVO_TOKEN = "VIVO_TOKEN";
    private static Context mContext = null;
    private static VivoBadgeReceiver vivoBadgeReceiver;

    public static final String TAG = "MPS:vPush";

    public static void registerAsync(final Context context) {
        ThreadUtil.getExecutor().submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return register(context);
            }
        });
    }

    public static boolean register(Context context) {
        // A null context returns false before any state is changed.
        if (context == null) {
            return false;
        }
        try {
            mContext = context.getApplicationContext();
            // Only the main process continues; any other process returns false, although mContext
            // has already been set.
            if (!SysUtils.isMainProcess(context)) {
                Log.i(TAG, "not in main process, return");
                return false;
            }

            if (PushClient.getInstance(context).isSupport()) {
                Log.i(TAG, "register start");
                ThirdPushManager.registerImpl(new VivoMsgParseImpl());
                PushClient.getInstance(context).initialize();
                PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        Log.i(TAG, "oPushRegister turnOnPush  state:: " + state);
                        String regId = "";
                        // States 0 and 1 read the registration id; any other state leaves it as an
                        // empty string.
                        if (state == 0 || state == 1) {
                            regId = PushClient.getInstance(context).getRegId();
                            Log.i(TAG, "onReceiveRegId regId:" + regId);
                        }
                        // The id is reported even when it is empty; PushUtils then skips the Rong
                        // step for an empty id.
                        ThirdPushManager.reportToken(context, ThirdPushManager.ThirdPushReportKeyword.VIVO.thirdTokenKeyword, regId, "2.9.0.1");
                        Log.i(TAG, "report regId to rong,regId is :" + regId);
                        PushUtils.reportTokenToRong(context, PushType.VIVO, regId);
                    }
                });
                vivoBadgeReceiver = new VivoBadgeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("msg.action.ACTION_MPM_MESSAGE_BOX_UNREAD");
                // The receiver is registered with LocalBroadcastManager, so only broadcasts sent
                // through the same manager reach it.
                LocalBroadcastManager.getInstance(context).registerReceiver(vivoBadgeReceiver, filter);
                return true;
            } else {
                Log.i(TAG, "this device is not support vPush");
            }
        } catch (Throwable e) {
            Log.e(TAG, "register");
        }
        return false;
    }

    /**
     * Removes the badge receiver, if one was registered, and turns push off. mContext must already
     * have been set by register.
     */
    public static void unregister() {
        Log.i(TAG, "unregister");
        if (vivoBadgeReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(vivoBadgeReceiver);
        }
        PushClient.getInstance(mContext).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.d(TAG, "turnOffPush state:" + state);
            }
        });
    }
}
