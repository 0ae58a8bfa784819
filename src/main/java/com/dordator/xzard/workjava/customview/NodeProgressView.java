/*
 * Draws an order-progress row whose node names come from a string array resource, with sizes given
 * in dp and converted once by the screen density in the constructor. onMeasure takes the whole
 * offered width and asks for a height of one circle, a gap and one line of text. onDraw splits the
 * width into equal cells, draws the connecting segments first and then the circles and labels over
 * them, so each circle covers the line ends. setCurentNode only stores the index and invalidates,
 * which leads to the next onDraw.
 */
package com.dordator.xzard.workjava.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dordator.xzard.R;

/**
 * 订单进度节点
 * A row of nodes joined by a line, one per order state (待付款, 待发货, 待收货, 已完成), each with its
 * name below. setCurentNode(i) lights the nodes 0..i and the line between them in the theme red;
 * the rest stay grey. -1 (e.g. a refunded order) lights none.
 */
public class NodeProgressView extends View {
    private final String[] nodeNames;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float nodeRadius;
    private final float textGap;
    private final int reachedColor;
    private final int unreachedColor;
    private final int reachedTextColor;
    private final int unreachedTextColor;
    /**
     * Until setCurentNode is called nothing is lit; any index at or past the last node lights
     * every node, and anything below -1 acts like -1.
     */
    private int curentNode = -1;

    public NodeProgressView(Context context) {
        this(context, null);
    }

    public NodeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Text uses the scaled density so it follows the user's font size setting, while circle,
        // gap and line use the plain density.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        nodeNames = context.getResources().getStringArray(R.array.order_progress_nodes);
        // At density 3 the radius is 18px, so each circle is 36px across.
        nodeRadius = 6 * density;
        textGap = 6 * density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(12 * scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        reachedColor = ContextCompat.getColor(context, R.color.color_c53a3b);
        unreachedColor = ContextCompat.getColor(context, R.color.color_cccccc);
        reachedTextColor = ContextCompat.getColor(context, R.color.color_333333);
        unreachedTextColor = ContextCompat.getColor(context, R.color.color_999999);
    }

    /**
     * @param curentNode index of the state reached, from 0; -1 for none
     */
    public void setCurentNode(int curentNode) {
        this.curentNode = curentNode;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // With zero padding at density 2 this is 12 + 12 px for the circle plus 12 px of gap plus
        // the font's line height, rounded up.
        int wanted = (int) Math.ceil(getPaddingTop() + nodeRadius * 2 + textGap
                + (metrics.descent - metrics.ascent) + getPaddingBottom());
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is whatever the parent offers in any measure mode; resolveSize lets an exact
        // or at-most height spec override the wanted height.
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = nodeNames.length;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (count == 0 || contentWidth <= 0) {
            return;
        }
        // Each node sits in the middle of an equal share of the width, so its name has room.
        float cell = contentWidth / count;
        // The circle's top touches the top padding.
        float centerY = getPaddingTop() + nodeRadius;
        for (int i = 0; i < count - 1; i++) {
            // With 400px of content and four names, cell is 100 and the node centres fall at 50,
            // 150, 250 and 350.
            float startX = getPaddingLeft() + cell * (i + 0.5f);
            // Segment i joins node i and node i+1, so it is red only once the later node is
            // reached; with curentNode 1, segment 0 is red and segments 1 and 2 are grey.
            linePaint.setColor(i + 1 <= curentNode ? reachedColor : unreachedColor);
            canvas.drawLine(startX, centerY, startX + cell, centerY, linePaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting it moves the baseline down far enough that the glyph
        // tops sit textGap below the circle.
        float baseline = centerY + nodeRadius + textGap - metrics.ascent;
        for (int i = 0; i < count; i++) {
            float x = getPaddingLeft() + cell * (i + 0.5f);
            // With curentNode 2 and four names, nodes 0, 1 and 2 are red with dark text and node 3
            // stays grey.
            boolean reached = i <= curentNode;
            nodePaint.setColor(reached ? reachedColor : unreachedColor);
            canvas.drawCircle(x, centerY, nodeRadius, nodePaint);
            textPaint.setColor(reached ? reachedTextColor : unreachedTextColor);
            canvas.drawText(nodeNames[i], x, baseline, textPaint);
        }
    }
}
