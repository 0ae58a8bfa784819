/*
 * Registers the device for OPPO push through HeytapPushManager. register checks the API level and
 * the process, initializes HeytapPushManager, registers OppoMsgParseImpl and requests
 * registration. The registration id arrives later in the onRegister callback, which reports it to
 * ThirdPushManager and to Rong. registerAsync runs the library's OppoRegister.register on a
 * background executor.
 */
package com.dordator.xzard.workflow.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.push.impl.OppoMsgParseImpl;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.alibaba.sdk.android.push.utils.SysUtils;
import com.alibaba.sdk.android.push.utils.ThreadUtil;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import io.rong.push.PushType;

public class MyOppoRegister {
    private final static String TOKEN = "OPPO_TOKEN";

    public static final String TAG = "MPS:OPush";

    public static void registerAsync(final Context context, final String appKey, final String appSecret) {
        ThreadUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                OppoRegister.register(context, appKey, appSecret);
            }
        });
    }

    public static boolean register(Context context, final String appKey, final String appSecret) {
        try {
            // Below API 19, registration is refused.
            if (Build.VERSION.SDK_INT < 19) {
                return false;
            }
            final Context finalContext = context.getApplicationContext();
            // Only the main process registers; any other process returns false.
            if (!SysUtils.isMainProcess(finalContext)) {
                Log.i(TAG, "not in main process, return");
                return false;
            }

            // The debug flag comes from the FLAG_DEBUGGABLE bit of the app's flags, so it is true
            // only for debuggable builds.
            HeytapPushManager.init(finalContext, (finalContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            if (HeytapPushManager.isSupportPush()) {
                ThirdPushManager.registerImpl(new OppoMsgParseImpl());
                Log.i(TAG, "register oppo begin ");
                HeytapPushManager.register(finalContext, appKey, appSecret, new ICallBackResultService() {
                    @Override
                    public void onRegister(int code, String regId) {
                        Log.i(TAG, "onRegister code=" + code + " regid=" + regId);
                        // Code 0 reports regId; any other code reports an empty token to
                        // ThirdPushManager only.
                        if (code == 0) {
                            ThirdPushManager.reportToken(finalContext, ThirdPushManager.ThirdPushReportKeyword.OPPO.thirdTokenKeyword, regId, "2.1.0-fix");
                            Log.i(TAG, "report regId to rong,regId is :" + regId);
                            PushUtils.reportTokenToRong(context, PushType.OPPO, regId);
                        } else {
                            ThirdPushManager.reportToken(finalContext, ThirdPushManager.ThirdPushReportKeyword.OPPO.thirdTokenKeyword, "", "2.1.0-fix");
                        }
                    }

                    // The remaining callbacks only log.
                    @Override
                    public void onUnRegister(int code) {
                        Log.e(TAG, "onUnRegister code=" + code);
                    }

                    @Override
                    public void onSetPushTime(int code, String pushTime) {
                        Log.i(TAG, "onSetPushTime code=" + code + " pushTime is " + pushTime);
                    }

                    @Override
                    public void onGetPushStatus(int code, int status) {
                        Log.i(TAG, "onGetPushStatus code=" + code + " status=" + status);
                    }

                    @Override
                    public void onGetNotificationStatus(int code, int status) {
                        Log.i(TAG, "onGetNotificationStatus code=" + code + " status=" + status);
                    }
                });
                // Returns true once registration is requested, before onRegister runs.
                return true;
            } else {
                Log.i(TAG, "not support oppo push");
            }
        } catch (Throwable e) {
            Log.e(TAG, "register error");
        }
        return false;
    }
}
