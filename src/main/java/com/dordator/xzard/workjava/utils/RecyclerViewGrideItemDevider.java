/*
 * Adds grid dividers in two steps that must agree. getItemOffsets reserves dividerWidth pixels of
 * space next to each item, and onDraw paints into exactly that space for every child on screen.
 * isLastColumn decides whether an item gets a right-hand line. It treats an item as last in its
 * row when its adapter position plus one is a multiple of the span count, which matches a grid
 * where each item takes one span. With a layout manager that is not a GridLayoutManager, no item
 * counts as last.
 */
package com.dordator.xzard.workjava.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表分割线：每个条目下方、以及除最后一列外的右侧，画一条 dividerWidth 像素宽的线。
 */
public class RecyclerViewGrideItemDevider extends RecyclerView.ItemDecoration {

    private final int dividerWidth;
    private final Paint paint;

    /**
     * @param dividerWidth 线宽，单位 px
     * @param color        线的颜色（颜色值，不是资源 id）
     */
    public RecyclerViewGrideItemDevider(int dividerWidth, int color) {
        this.dividerWidth = dividerWidth;
        // Anti-aliased fill paint; every divider is drawn as a filled rectangle.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With a span count of 3, positions 2, 5 and 8 get no right inset, and every item still
        // gets a bottom inset.
        int right = isLastColumn(parent, position) ? 0 : dividerWidth;
        outRect.set(0, 0, right, dividerWidth);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Margins are added so the lines sit outside each child's margin box, in the space
            // reserved by getItemOffsets.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            // Line under the item, running on under the vertical line at its right.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getBottom() + params.bottomMargin;
            // Extended by dividerWidth where a right-hand line exists, so the corner where the
            // bottom and right lines meet is filled too.
            int right = child.getRight() + params.rightMargin + (isLastColumn(parent, position) ? 0 : dividerWidth);
            c.drawRect(left, top, right, top + dividerWidth, paint);
            // Line at the item's right.
            if (!isLastColumn(parent, position)) {
                int lineLeft = child.getRight() + params.rightMargin;
                c.drawRect(lineLeft, child.getTop() - params.topMargin, lineLeft + dividerWidth,
                        child.getBottom() + params.bottomMargin, paint);
            }
        }
    }

    private boolean isLastColumn(RecyclerView parent, int position) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A view with no adapter position (-1) is never treated as last, so it keeps its
        // right-hand line.
        if (!(layoutManager instanceof GridLayoutManager) || position < 0) {
            return false;
        }
        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        return (position + 1) % spanCount == 0;
    }
}
