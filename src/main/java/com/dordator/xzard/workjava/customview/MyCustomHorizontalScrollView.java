/*
 * Forwards each scroll change of this HorizontalScrollView to a single listener. Only the
 * horizontal offsets are passed on. Setting a new listener replaces the old one, and null stops
 * the calls.
 */
package com.dordator.xzard.workjava.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports each scroll change, so a HorizontalScrollBar can follow it.
 */
public class MyCustomHorizontalScrollView extends HorizontalScrollView {
    private OnScrollChangedListener onScrollChangedListener;

    public MyCustomHorizontalScrollView(Context context) {
        super(context);
    }

    public MyCustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class handles the change first, so the listener sees the updated scroll
        // position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // The vertical values t and oldt are dropped, since only sideways scrolling is
            // reported.
            onScrollChangedListener.onScrollChanged(this, l, oldl);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(MyCustomHorizontalScrollView scrollView, int scrollX, int oldScrollX);
    }
}
