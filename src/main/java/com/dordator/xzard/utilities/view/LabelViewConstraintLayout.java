package com.dordator.xzard.utilities.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 右上角带状态标签的 ConstraintLayout（如订单状态“已支付”）。The label is drawn over the children:
 * a tag in the top right corner, as wide as its text, with a rounded bottom left corner. No label
 * is drawn while the text is empty or setLabelVisual(false) is set.
 */
public class LabelViewConstraintLayout extends ConstraintLayout {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float paddingHorizontal;
    private final float paddingVertical;
    private final float radius;
    private String labelText;
    private boolean labelVisual = true;

    public LabelViewConstraintLayout(Context context) {
        this(context, null);
    }

    public LabelViewConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelViewConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paddingHorizontal = dp(8);
        paddingVertical = dp(3);
        radius = dp(8);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }

    /**
     * @param color 颜色值（如 Color.parseColor("#29c587")），不是资源 id
     */
    public void setLabelTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * @param color 颜色值，不是资源 id
     */
    public void setLabelBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * Whether the label is shown.
     */
    public void setLabelVisual(boolean labelVisual) {
        this.labelVisual = labelVisual;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!labelVisual || TextUtils.isEmpty(labelText)) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float width = textPaint.measureText(labelText) + paddingHorizontal * 2;
        float height = textHeight + paddingVertical * 2;
        float right = getWidth();
        rect.set(right - width, 0, right, height);
        // Only the bottom left corner is rounded; the other three sit on the layout's edges.
        float[] radii = {0, 0, 0, 0, 0, 0, radius, radius};
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, backgroundPaint);
        float baseline = paddingVertical - metrics.ascent;
        canvas.drawText(labelText, rect.centerX(), baseline, textPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
