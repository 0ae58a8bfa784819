package com.dordator.xzard.workjava.zhibo.anim;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe over the live picture to clear the screen: a swipe to the right slides the controls layer
 * out of the screen, a swipe to the left brings it back.
 */
public class TCSwipeAnimationController {

    private static final long SLIDE_MS = 250;

    private final int touchSlop;
    private View animationView;
    private float downX;
    private float downY;
    private boolean moved;

    public TCSwipeAnimationController(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAnimationView(View view) {
        this.animationView = view;
    }

    /**
     * Feeds a touch event; returns true when the event ended a swipe that moved the layer.
     */
    public boolean processEvent(MotionEvent event) {
        if (animationView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    moved = true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!moved || Math.abs(dx) < Math.abs(dy)) {
                    return false;
                }
                if (dx > 0) {
                    slideOut();
                } else {
                    slideIn();
                }
                return true;
            default:
                return false;
        }
    }

    public void slideOut() {
        int width = animationView.getWidth();
        animationView.animate().translationX(width).setDuration(SLIDE_MS).start();
    }

    public void slideIn() {
        animationView.animate().translationX(0).setDuration(SLIDE_MS).start();
    }
}
