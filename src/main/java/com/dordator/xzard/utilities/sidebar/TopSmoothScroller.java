/*
 * A smooth scroller whose target view ends up aligned with the list's start edge.
 */
package com.dordator.xzard.utilities.sidebar;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 平滑滚动到目标位置，并让目标条目停在列表顶部（默认只滚到刚好可见）。
 */
public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // SNAP_TO_START applies here and horizontally too, whichever direction the list scrolls.
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
