/*
 * A vertical layout of a content TextView with a toggle TextView below it. setText marks the view
 * for a line check. The next onMeasure measures the whole text, and only when it wraps past three
 * lines does it fold the text to three, show the toggle and measure again. Clicking the toggle
 * flips between three lines and all lines and swaps the toggle's label.
 */
package com.dordator.xzard.utilities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dordator.xzard.R;

/**
 * 可展开的文字：超过 3 行时先显示 3 行，下方出现“全文”，点击展开全部，再点“收起”折叠。
 * 不超过 3 行时不显示展开按钮。Each setText starts collapsed again, so a recycled list row
 * does not keep the state of the text it showed before.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private final TextView contentView;
    private final TextView toggleView;
    private boolean collapsed = true;
    /**
     * True from setText until onMeasure has done the line check; other measure passes skip the
     * check.
     */
    private boolean relayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(ContextCompat.getColor(context, R.color.expandable_text_content));
        contentView.setLineSpacing(0, 1.2f);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleView.setTextColor(ContextCompat.getColor(context, R.color.expandable_text_toggle));
        toggleView.setText(R.string.expandable_text_expand);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(this);
        LayoutParams toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggleParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        addView(toggleView, toggleParams);
    }

    public void setText(CharSequence text) {
        collapsed = true;
        relayout = true;
        toggleView.setText(R.string.expandable_text_expand);
        contentView.setText(text);
        // Asks for a measure pass so the line check runs with the view's real width.
        requestLayout();
    }

    public CharSequence getText() {
        return contentView.getText();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        toggleView.setText(collapsed ? R.string.expandable_text_expand : R.string.expandable_text_collapse);
        // Only maxLines changes here. relayout stays false, so the toggle stays visible and the
        // TextView's own relayout resizes the view.
        contentView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While the view is GONE the check is put off, and relayout stays true until the view is
        // shown and measured.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // First measure with every line, to learn whether the text is longer than the folded
        // height.
        toggleView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With three lines or fewer, the toggle stays hidden and this first measure stands.
        if (contentView.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        // Only a folded view is cut to three lines; an expanded one keeps every line.
        if (collapsed) {
            contentView.setMaxLines(COLLAPSED_LINES);
        }
        toggleView.setVisibility(VISIBLE);
        // This measures again because the line limit and the toggle's visibility have changed; for
        // example, five lines become three plus the toggle row.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
