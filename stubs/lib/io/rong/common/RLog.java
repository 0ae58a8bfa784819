/*
 * Stand-in for RongCloud IMLib's io.rong.common.RLog (not served by any registry here). Written from
 * the app's calls only: error logging, passed on to android.util.Log.
 */
package io.rong.common;

import android.util.Log;

public final class RLog {

    private RLog() {
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, String.valueOf(msg), tr);
    }
}
