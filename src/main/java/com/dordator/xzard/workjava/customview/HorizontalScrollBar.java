package com.dordator.xzard.workjava.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dordator.xzard.R;

/**
 * Small scroll indicator for a horizontal menu: a grey track with a red thumb. The thumb's width is
 * the visible share of the scroll view's content and its position follows the scroll offset, e.g.
 * content twice as wide as the view gives a thumb half the track, at the right end once scrolled
 * fully.
 */
public class HorizontalScrollBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private MyCustomHorizontalScrollView scrollView;

    public HorizontalScrollBar(Context context) {
        this(context, null);
    }

    public HorizontalScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.color_eeeeee));
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.color_c53a3b));
    }

    /**
     * Follows the given scroll view from now on: redraws on each scroll and each layout change of
     * the scroll view (its content width is known only after layout).
     */
    public void attachScrollView(MyCustomHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
        if (scrollView == null) {
            return;
        }
        scrollView.setOnScrollChangedListener(new MyCustomHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(MyCustomHorizontalScrollView view, int scrollX, int oldScrollX) {
                invalidate();
            }
        });
        scrollView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (trackWidth <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2;
        rect.set(left, top, left + trackWidth, top + height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);

        float thumbWidth = trackWidth;
        float thumbLeft = left;
        if (scrollView != null && scrollView.getChildCount() > 0) {
            int viewWidth = scrollView.getWidth() - scrollView.getPaddingLeft() - scrollView.getPaddingRight();
            int contentWidth = scrollView.getChildAt(0).getWidth();
            if (viewWidth > 0 && contentWidth > viewWidth) {
                thumbWidth = trackWidth * viewWidth / contentWidth;
                float fraction = (float) scrollView.getScrollX() / (contentWidth - viewWidth);
                fraction = Math.max(0f, Math.min(1f, fraction));
                thumbLeft = left + (trackWidth - thumbWidth) * fraction;
            }
        }
        rect.set(thumbLeft, top, thumbLeft + thumbWidth, top + height);
        canvas.drawRoundRect(rect, radius, radius, thumbPaint);
    }
}
