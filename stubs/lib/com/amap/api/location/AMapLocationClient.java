/*
 * Stand-in for the AMap location SDK's client (com.amap.api.location.AMapLocationClient): the real
 * SDK contacts AMap's hosts once privacy is agreed, and no run here may reach outside hosts. This
 * client never gets a fix: startLocation answers the listener once, on the main thread, with a
 * failed AMapLocation (error code, no city, no district code), as the SDK does when it cannot
 * locate. Only the members the app calls.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private AMapLocationListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Like the SDK's, it declares an Exception (the SDK throws before privacy is agreed). */
    public AMapLocationClient(Context context) throws Exception {
    }

    /** The SDK's privacy-compliance calls; this stand-in collects nothing, so there is nothing to gate. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Without a fix the options (once or repeated, accuracy mode) change nothing. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Answers once with "no fix" (a once-location option or not: without a fix nothing repeats).
     */
    public void startLocation() {
        final AMapLocationListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onLocationChanged(AMapLocation.noFix());
            }
        });
    }

    /** An answer not yet given is not given. */
    public void stopLocation() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** The client is done: it answers no listener any more. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
