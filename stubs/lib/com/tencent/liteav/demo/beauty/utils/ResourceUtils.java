/*
 * Stand-in for the beauty demo module's resource helper
 * (com.tencent.liteav.demo.beauty.utils.ResourceUtils): reads a string of the running application
 * without a Context from the caller. The application is the process's current one
 * (ActivityThread.currentApplication, read by reflection since it isn't public API).
 */
package com.tencent.liteav.demo.beauty.utils;

import android.app.Application;

public class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return currentApplication().getString(resId);
    }

    private static Application currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app == null) {
                throw new IllegalStateException("no application is running");
            }
            return (Application) app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't reach the running application", e);
        }
    }
}
