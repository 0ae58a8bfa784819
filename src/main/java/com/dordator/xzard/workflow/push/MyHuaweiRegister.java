/*
 * Registers the device for Huawei push and passes the resulting token on. registerBundle checks
 * the process and the device, registers HuaweiMsgParseImpl with ThirdPushManager and schedules
 * getToken five seconds later on the main looper. getToken reads the app id from meta-data on a
 * background executor and asks HmsInstanceId for a token. It then reports that token both to
 * ThirdPushManager and, through PushUtils, to Rong. The static isChannelRegister holds the last
 * value passed to registerBundle.
 */
package com.dordator.xzard.workflow.push;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.impl.HuaweiMsgParseImpl;
import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.alibaba.sdk.android.push.utils.SysUtils;
import com.alibaba.sdk.android.push.utils.ThreadUtil;
import com.huawei.hms.aaid.HmsInstanceId;

import io.rong.push.PushType;

import java.lang.reflect.Method;

public class MyHuaweiRegister {
    private static final String TAG = "MPS:HuaWeiRegister";

    /**
     * Set on every registerBundle call; when it is false, registration is limited to the main
     * process.
     */
    public static boolean isChannelRegister = false;

    public static boolean register(final Application application) {
        return registerBundle(application,false);
    }

    public static boolean registerBundle(final Application application, boolean channelRegister) {
        try {
            isChannelRegister = channelRegister;
            // A channel registration skips the main-process check; otherwise, any other process
            // returns false.
            if (!isChannelRegister) {
                if (!SysUtils.isMainProcess(application)) {
                    Log.e(TAG, "register not in main process, return");
                    return false;
                }
            }
            // Registration needs a matching device and API 17 (JELLY_BEAN_MR1) or higher;
            // otherwise it logs and returns false.
            if (checkDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ThirdPushManager.registerImpl(new HuaweiMsgParseImpl());

                // Fetch the token after a delay
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "register begin isChannel:" + HuaWeiRegister.isChannelRegister);
                        getToken(application.getApplicationContext());
                    }
                }, 5000);
                // True only means the token fetch was scheduled, not that a token was obtained.
                return true;
            } else {
                Log.i(TAG, "register checkDevice false");
            }
        } catch (Throwable e) {
            // Any throwable during registration is logged and turns into a false result.
            Log.e(TAG, "register");
        }
        return false;
    }

    private static void getToken(final Context context) {
        // 在后台线程中获取token
        ThreadUtil.getExecutor().execute(new Runnable() {
            public void run() {
                try {
                    // 从meta-data中读取app id
                    String appId = "";
                    // If the app declares no meta-data, metaData is null, this call throws, and
                    // the outer catch reports an empty token.
                    String queryHuaWei = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.huawei.hms.client.appid");
                    if (!TextUtils.isEmpty(queryHuaWei)) {
                        // The "appid=" prefix is removed, so a value of "appid=12345" yields
                        // "12345".
                        appId = queryHuaWei.replace("appid=", "");
                    }
                    Log.i(TAG, "onToken，appId:: " + appId);
                    String token;
                    // Without an app id, the no-argument getToken is used; otherwise, the id is
                    // passed with the "HCM" scope.
                    if (TextUtils.isEmpty(appId)) {
                        token = HmsInstanceId.getInstance(context).getToken();
                    } else {
                        token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    }
                    if (!TextUtils.isEmpty(token)) {
                        Log.i(TAG, "onToken,token:: " + token);
                        try {
                            Log.i(TAG, "report token to rong,token is :" + token);
                            // PushUtils adds a further five-second delay, so the report to Rong
                            // comes about ten seconds after registerBundle, plus the time the
                            // fetch takes.
                            PushUtils.reportTokenToRong(context, PushType.HUAWEI, token);
                            ThirdPushManager.reportToken(context, ThirdPushManager.ThirdPushReportKeyword.HUAWEI.thirdTokenKeyword, token, "5.3.0.304");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the fetch reports an empty token to ThirdPushManager.
                    Log.e(TAG, "getToken failed.");
                    try {
                        ThirdPushManager.reportToken(context, ThirdPushManager.ThirdPushReportKeyword.HUAWEI.thirdTokenKeyword, "", "5.3.0.304");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    private static boolean checkDevice() {
        // Brand matching ignores case, so "HUAWEI" and "Honor" both pass before any property
        // lookup.
        boolean result = Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor");
        if (!result) {
            String eMUIVersion = getProp("ro.build.version.emui");

            String rongYiBuildVersion = getProp("hw_sc.build.platform.version");

            // Otherwise, a device counts as supported if either system property is non-empty.
            if (TextUtils.isEmpty(eMUIVersion) && TextUtils.isEmpty(rongYiBuildVersion)) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties; any failure
     * yields an empty string.
     */
    private static String getProp(String line) {
        String property = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method mGetSystemProperties = clazz.getDeclaredMethod("get", String.class);
            property = (String) mGetSystemProperties.invoke(null, line);
        } catch (Throwable e) {

        }
        return property;
    }
}
