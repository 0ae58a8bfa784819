/*
 * Part of the stand-in for AndroidPicker (cn.addapp.pickers): one wheel of a picker, a NumberPicker
 * showing a list of labels. The two lines around the selected row are drawn here in the colour the
 * picker asks for (the platform's own divider is turned off where the platform allows it).
 */
package cn.addapp.pickers.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.widget.NumberPicker;

import java.util.List;

final class WheelColumn extends NumberPicker {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean lineVisible = true;
    private boolean loop;

    WheelColumn(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        if (Build.VERSION.SDK_INT >= 29) setSelectionDividerHeight(0);
    }

    /** Shows the labels with the given one selected (clamped into the list). */
    void setItems(List<String> labels, int selectedIndex) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, labels.size() - 1));
        setDisplayedValues(labels.toArray(new String[0]));
        setValue(Math.max(0, Math.min(labels.size() - 1, selectedIndex)));
        setWrapSelectorWheel(loop);
    }

    int getSelectedIndex() {
        return getValue();
    }

    void setLoop(boolean loop) {
        this.loop = loop;
        setWrapSelectorWheel(loop);
    }

    void setLine(int color, boolean visible) {
        linePaint.setColor(color);
        lineVisible = visible;
        invalidate();
    }

    /** Wheel mode fades the rows above and below the selection out; without it they stay flat. */
    void setWheelMode(boolean wheelMode) {
        setVerticalFadingEdgeEnabled(wheelMode);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!lineVisible) return;
        // NumberPicker shows three rows; the selected one is the middle third.
        float top = getHeight() / 3f;
        float bottom = getHeight() * 2f / 3f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
