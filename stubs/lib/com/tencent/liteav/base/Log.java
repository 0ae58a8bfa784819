/*
 * Stand-in for LiteAV's log class (com.tencent.liteav.base.Log). The SDK writes its log through
 * native code; here each line goes to android.util.Log under the same tag and text.
 */
package com.tencent.liteav.base;

public class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg == null ? "null" : msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg == null ? "null" : msg);
    }
}
