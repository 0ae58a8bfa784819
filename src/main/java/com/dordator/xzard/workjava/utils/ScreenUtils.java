package com.dordator.xzard.workjava.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

import com.dordator.base.internal.Platform;

/**
 * 屏幕尺寸、状态栏高度与全屏切换。
 */
public class ScreenUtils {

    /**
     * Status bar height in px once getStatusBarHeight() has read it; 0 until then.
     */
    public static int STATUS_BAR_HEIGHT = 0;

    /**
     * Height of the display in px, from the application's display metrics.
     */
    public static int getScreenHeight() {
        return Platform.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width of the display in px, from the application's display metrics.
     */
    public static int getScreenWidth() {
        return Platform.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Reads the system's status_bar_height dimension and stores it in STATUS_BAR_HEIGHT. Gives 0
     * when the system has no such dimension.
     */
    public static int getStatusBarHeight() {
        Resources resources = Platform.getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        STATUS_BAR_HEIGHT = height;
        return height;
    }

    /**
     * 设置全屏：true 隐藏状态栏（横屏看视频时），false 恢复状态栏。
     */
    public static void setFullScreen(Activity activity, boolean isFullScreen) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (isFullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
