/*
 * Stand-in for LiteAV's pusher settings (com.tencent.rtmp.TXLivePushConfig): only the pause image,
 * the picture a paused pusher sends instead of the camera.
 */
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    private Bitmap pauseImg;

    public void setPauseImg(Bitmap bitmap) {
        this.pauseImg = bitmap;
    }

    public Bitmap getPauseImg() {
        return pauseImg;
    }
}
