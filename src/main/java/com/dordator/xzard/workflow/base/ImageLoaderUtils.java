/*
 * Decides whether a context can still be used for work tied to its screen. An Activity, or a
 * ContextWrapper whose base context is an Activity, fails once that Activity is null, finishing or
 * destroyed, and any other context passes.
 */
package com.dordator.xzard.workflow.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 功能：加载工具类。
 */

public class ImageLoaderUtils {
    /**
     * 验证有效请求有效性。
     **/
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity)context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper)context;
            // Only one level of wrapping is unwrapped here, so a wrapper around another wrapper
            // falls through and returns true.
            if (contextWrapper.getBaseContext() instanceof Activity){
                return !isDestroy((Activity)contextWrapper.getBaseContext());
            }
        }
        return true;
    }

    private static boolean isDestroy(Activity activity){
        if (activity == null) {
            return true;
        } else if (activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }

        return false;
    }
}
