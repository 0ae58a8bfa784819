/*
 * Converts between pixels and dp or sp using the display metrics of XzArdApp's application
 * context, and returns 0 when that context is null.
 */
package com.dordator.xzard.workjava.utils;

import android.content.Context;

import com.dordator.xzard.workflow.XzArdApp;

public class DensityUtils {
    private static final String TAG = "DensityUtils";

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(float value) {
        Context context = XzArdApp.getInstance().getApplicationContext();
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number; at
        // density 3, 100px gives 33.83 → 33, and 101px gives 34.17 → 34.
        return (int) (value / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 的单位
     */
    public static int dip2px(float value) {
        Context context = XzArdApp.getInstance().getApplicationContext();
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp(字体)
     */
    public static int px2sp(float value) {
        Context context = XzArdApp.getInstance().getApplicationContext();
        if (context == null) {
            return 0;
        }
        // scaledDensity includes the user's font-size setting, so sp results change with that
        // setting while dp results do not.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (value / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp(字体) 的单位 转成为 px(像素) 的单位
     */
    public static int sp2px(float value) {
        Context context = XzArdApp.getInstance().getApplicationContext();
        if (context == null) {
            return 0;
        }
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 14sp at scaledDensity 2.75 gives 38.5 + 0.5 = 39px.
        return (int) (value * fontScale + 0.5f);
    }
}
