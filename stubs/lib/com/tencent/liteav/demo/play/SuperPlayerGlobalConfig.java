/*
 * Stand-in for the SuperPlayer demo module's global settings
 * (com.tencent.liteav.demo.play.SuperPlayerGlobalConfig): one process-wide object whose public
 * fields every SuperPlayerView reads. The stand-in player honours enableFloatWindow (a float
 * window is only entered when it is true); the other values are kept for the app to set and read.
 */
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {

    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    /** Whether the player may leave the page as a floating window. */
    public boolean enableFloatWindow = true;
    /** Hardware decoding. */
    public boolean enableHWAcceleration = true;
    /** Number of played items kept in the cache. */
    public int maxCacheItem = 5;
    /** Host used for time-shift playback of lives. */
    public String playShiftDomain = "";
    /** 0 fills the view (cropping), 1 fits the picture into it. */
    public int renderMode = 1;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }
}
