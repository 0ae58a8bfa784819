/*
 * Stand-in for EasySwipeMenuLayout (com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout), written
 * from the app's calls only. A row whose first child is the content and whose further children
 * form a menu laid out to the right of the content, outside the row's bounds. Dragging the row to
 * the left (when left swipe is allowed) scrolls the menu in; on release the menu snaps fully open
 * when more than half of it shows, else closed. While open, a tap on the content closes it. Taps
 * on the children themselves go through as usual.
 */
package com.guanaj.easyswipemenulibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * In this stub the menu sits only to the right of the content, and all of its state lives in the
 * scroll offset. Interception and onTouchEvent share startDragIfSwiped: a drag starts once the
 * horizontal move passes the touch slop and exceeds the vertical move, and it then stops the
 * parent from intercepting. While dragging, each move scrolls by the finger's delta, clamped to
 * 0..menuWidth; if the drag starts inside onTouchEvent, the row's own press is cancelled first. On
 * release a 200 ms animator settles the row, so with a 120 px menu a release at 70 opens it and
 * one at 60 closes it. Layout pulls the scroll back if the menu has shrunk, and children must
 * carry MarginLayoutParams.
 */
public class EasySwipeMenuLayout extends ViewGroup {

    private final int touchSlop;

    private boolean canLeftSwipe = true;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean closeOnTap;
    private ValueAnimator settleAnimator;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Allows or forbids opening the right menu by a left swipe; forbidding also closes it. */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
        if (!canLeftSwipe) {
            cancelSettle();
            scrollTo(0, 0);
        }
    }

    private View contentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = contentView();
        int contentWidth = 0;
        int contentHeight = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentWidth = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
                Math.max(height, getSuggestedMinimumHeight()));

        // Menu children: as tall as the row (for match_parent), their own width.
        int rowSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        int freeWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, freeWidthSpec, 0, rowSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = contentView();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        int menuLeft = getWidth() - getPaddingRight();
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = menuLeft + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            menuLeft = cl + child.getMeasuredWidth() + lp.rightMargin;
        }
        if (getScrollX() > menuWidth()) scrollTo(menuWidth(), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                // While open, a touch on the visible part of the content is taken to close the menu.
                closeOnTap = getScrollX() > 0 && event.getX() < getWidth() - getScrollX();
                return closeOnTap;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSwiped(event);
            default:
                return false;
        }
    }

    private boolean startDragIfSwiped(MotionEvent event) {
        if (dragging) return true;
        if (!canLeftSwipe || menuWidth() == 0) return false;
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            lastX = event.getX();
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = lastX = event.getX();
                downY = event.getY();
                // Clicks on the row itself still go to its own OnClickListener.
                boolean handled = !closeOnTap && super.onTouchEvent(event);
                return handled || closeOnTap || (canLeftSwipe && menuWidth() > 0);
            }
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startDragIfSwiped(event)) {
                    cancelOwnPress(event);
                }
                if (dragging) {
                    int target = (int) (getScrollX() - (event.getX() - lastX));
                    scrollTo(Math.max(0, Math.min(menuWidth(), target)), 0);
                    lastX = event.getX();
                    return true;
                }
                return closeOnTap || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean handled = true;
                if (dragging) {
                    settleTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                } else if (closeOnTap) {
                    settleTo(0);
                } else {
                    handled = super.onTouchEvent(event);
                }
                dragging = false;
                closeOnTap = false;
                return handled;
            }
            default:
                return dragging || closeOnTap || super.onTouchEvent(event);
        }
    }

    private void cancelOwnPress(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void settleTo(int scrollX) {
        cancelSettle();
        if (getScrollX() == scrollX) return;
        settleAnimator = ValueAnimator.ofInt(getScrollX(), scrollX);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        settleAnimator.start();
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSettle();
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) return new MarginLayoutParams((MarginLayoutParams) p);
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
