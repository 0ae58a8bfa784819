package com.dordator.xzard.workjava.zhibo.danmaku;

import android.content.Context;
import android.text.TextUtils;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Danmaku (bullet comments) over the live picture. Messages added while the danmaku is shown
 * scroll across the view as "name：text"; while hidden they are dropped. pause/resume follow the
 * screen's lifecycle, stop clears what is on screen.
 */
public class TCDanmuMgr {

    private final Context context;
    private DanmakuView danmakuView;
    private boolean shown = true;

    public TCDanmuMgr(Context context) {
        this.context = context;
    }

    public void setDanmakuView(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
    }

    /**
     * headUrl is the sender's avatar; the danmaku shows name and text only.
     */
    public void addDanmu(String headUrl, String name, String text) {
        if (danmakuView == null || !shown || TextUtils.isEmpty(text)) {
            return;
        }
        danmakuView.addItem(TextUtils.isEmpty(name) ? text : name + "：" + text);
    }

    public void show() {
        shown = true;
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    /**
     * Clears the screen; messages are dropped until show.
     */
    public void hide() {
        shown = false;
        if (danmakuView != null) {
            danmakuView.clear();
        }
    }

    public void pause() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    public void resume() {
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    public void stop() {
        if (danmakuView != null) {
            danmakuView.pause();
            danmakuView.clear();
        }
    }
}
