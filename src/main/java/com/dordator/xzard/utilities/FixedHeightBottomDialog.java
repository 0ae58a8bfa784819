/*
 * A dialog whose window is pinned to the bottom of the screen, full width and a fixed height from
 * a dimen resource. Its only content is a DoubleToggleView created here, and callers reach it
 * through getToggleView.
 */
package com.dordator.xzard.utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dordator.xzard.R;
import com.library.doubletoggle.DoubleToggleView;

/**
 * 底部弹出的固定高度对话框，内容是两级联动列表（DoubleToggleView），如省、市选择。
 * The height stays the same whatever the lists hold; a tap outside closes it.
 */
public class FixedHeightBottomDialog extends Dialog {

    private final DoubleToggleView toggleView;

    public FixedHeightBottomDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        toggleView = new DoubleToggleView(context);
        setContentView(toggleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            // The content fills the window, so this height alone sets the dialog's height; if
            // getWindow returns null, all the window styling is skipped.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.fixed_height_bottom_dialog_height));
        }
    }

    /**
     * The two-level list; the caller fills it and sets its listener before show().
     */
    public DoubleToggleView getToggleView() {
        return toggleView;
    }
}
