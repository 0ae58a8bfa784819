/*
 * Stand-in for MagicIndicator's CircleNavigator
 * (net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator), written from the
 * app's calls only: a row of circle outlines, one per page, centred in the view, with a filled
 * circle that follows the pager (sliding between circles while a page is dragged). A tap on a
 * circle reports its index to the OnCircleClickListener.
 */
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import net.lucode.hackware.magicindicator.IPagerNavigator;

public class CircleNavigator extends View implements IPagerNavigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private final float strokeWidth;
    private final int touchSlop;

    private int circleCount;
    private int circleColor = Color.WHITE;
    private int currentIndex;
    private float currentOffset;
    private OnCircleClickListener circleClickListener;
    private float downX;
    private float downY;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        strokeWidth = 1 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Takes effect at once here, with a relayout and a redraw; MagicIndicator's CircleNavigator
     * lays out a new count only after notifyDataSetChanged, which this stub does not have.
     */
    public void setCircleCount(int circleCount) {
        this.circleCount = Math.max(0, circleCount);
        if (currentIndex >= this.circleCount) currentIndex = Math.max(0, this.circleCount - 1);
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        this.circleClickListener = listener;
        setClickable(listener != null);
    }

    @Override
    public View getNavigatorView() {
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentIndex = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        currentOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(2 * radius + strokeWidth) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    private float contentWidth() {
        if (circleCount == 0) return 0;
        return circleCount * 2 * radius + (circleCount - 1) * spacing + strokeWidth;
    }

    /**
     * Centres the row of circles in the padded width; MagicIndicator's CircleNavigator instead
     * starts the first circle at the left padding.
     */
    private float circleCenterX(int index) {
        float start = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth()) / 2f
                + strokeWidth / 2f + radius;
        return start + index * (2 * radius + spacing);
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleCount == 0) return;
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        float cy = centerY();
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(circleCenterX(i), cy, radius, paint);
        }
        float x = circleCenterX(currentIndex);
        if (currentOffset > 0 && currentIndex + 1 < circleCount) {
            x += (circleCenterX(currentIndex + 1) - x) * currentOffset;
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener == null || circleCount == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop
                        && Math.abs(event.getY() - downY) <= touchSlop) {
                    performClick();
                    circleClickListener.onClick(nearestCircle(event.getX()));
                }
                return true;
            default:
                return true;
        }
    }

    private int nearestCircle(float x) {
        int nearest = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < circleCount; i++) {
            float distance = Math.abs(circleCenterX(i) - x);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }
}
