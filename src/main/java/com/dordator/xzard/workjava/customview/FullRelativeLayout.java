package com.dordator.xzard.workjava.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * Root layout for a page drawn under a transparent status bar that still has to make room for
 * the soft keyboard. It takes only the bottom window inset (the keyboard or navigation bar) as
 * padding and ignores the top and side insets, so the page stays full screen while its content is
 * lifted above the keyboard.
 */
public class FullRelativeLayout extends RelativeLayout {

    public FullRelativeLayout(Context context) {
        this(context, null);
    }

    public FullRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFitsSystemWindows(true);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        return super.onApplyWindowInsets(
                insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
    }
}
