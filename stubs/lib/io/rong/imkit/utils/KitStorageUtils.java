/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.utils.KitStorageUtils (not served by any registry
 * here). Written from the app's call: whether both the device and the app's target SDK are
 * Android 10 (API 29) or newer, i.e. whether scoped storage applies.
 */
package io.rong.imkit.utils;

import android.content.Context;
import android.os.Build;

public class KitStorageUtils {

    public static boolean isBuildAndTargetForQ(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context != null
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
    }
}
