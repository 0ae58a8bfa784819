package com.dordator.xzard.utilities;

import android.os.SystemClock;

/**
 * 防止快速重复点击。
 */
public class ClickUtils {

    /**
     * Clicks closer together than this count as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime = -1;

    /**
     * True for a click that comes at least MIN_CLICK_INTERVAL ms after the last accepted one (and
     * for the first click); false for a fast repeat. One clock is shared by every view, so a
     * second button tapped within the interval is also ignored.
     */
    public static synchronized boolean isNormalClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
