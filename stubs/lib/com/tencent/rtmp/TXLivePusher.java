/*
 * Stand-in for LiteAV's stream pusher (com.tencent.rtmp.TXLivePusher). Camera capture, encoding
 * and the RTMP upload are native code and can't run here, so this pusher keeps the states the app
 * reads and shows them on its preview view (see the TXCloudVideoView stand-in): preview on or off,
 * front or back camera, pushing to a URL, paused (the view then shows the pause image of the
 * config). startPusher answers 0 for a URL and -1 for an empty one, as the SDK does for a URL it
 * can't use.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private TXLivePushConfig config = new TXLivePushConfig();
    private TXCloudVideoView previewView;
    private boolean frontCamera = true;
    private String pushUrl;
    private boolean pushing;
    private boolean paused;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config == null ? new TXLivePushConfig() : config;
    }

    public TXLivePushConfig getConfig() {
        return config;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
        showState();
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        if (previewView != null) {
            previewView.clearLastFrame(clearLastFrame);
        }
        previewView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        showState();
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        pushUrl = url;
        pushing = true;
        paused = false;
        showState();
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
        pushUrl = null;
        showState();
    }

    public void pausePusher() {
        if (pushing) {
            paused = true;
            showState();
        }
    }

    public void resumePusher() {
        if (pushing) {
            paused = false;
            showState();
        }
    }

    /** True from startPusher until stopPusher, paused or not. */
    public boolean isPushing() {
        return pushing;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    private void showState() {
        if (previewView == null) {
            return;
        }
        String camera = frontCamera ? "前置摄像头" : "后置摄像头";
        if (paused) {
            previewView.showFrameImage(config.getPauseImg());
            previewView.showFrameText(camera + " · 已暂停推流");
        } else {
            previewView.showFrameImage(null);
            previewView.showFrameText(pushing ? camera + " · 推流中" : camera + " · 预览");
        }
    }
}
