package com.dordator.xzard.workjava.zhibo.videoview;

import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The small video views of a live room (link-mic members' pictures over the main picture).
 * recycleVideoView clears and hides them all.
 */
public class TCVideoViewMgr {

    private final List<TXCloudVideoView> videoViews = new ArrayList<>();

    public TCVideoViewMgr(TXCloudVideoView... views) {
        if (views != null) {
            videoViews.addAll(Arrays.asList(views));
        }
    }

    public void recycleVideoView() {
        for (TXCloudVideoView view : videoViews) {
            if (view != null) {
                view.clearLastFrame(true);
                view.setVisibility(View.GONE);
            }
        }
    }
}
