/*
 * Stand-in for MPAndroidChart 3.1.x com.github.mikephil.charting.charts.LineChart, written from the
 * app's calls only: a plain chart view that holds its LineData, its axes, description and legend
 * settings and a marker, and draws the data sets as simple lines (straight, stepped or horizontal
 * bezier) with circles at the entries, a left/right Y axis with grid lines and labelled X axis.
 * With no data it draws the no-data text. A touch (when enabled) highlights the nearest entry and
 * shows the marker over it. animateXY only redraws: there is no animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * setData and notifyDataSetChanged recompute the data bounds and redraw. Both onDraw and the touch
 * path call computeRanges first, which sets the axis ranges and the content rectangle that pixelX
 * and pixelY read. Those mappings are only valid right after that call.
 */
public class LineChart extends View {
    private static final int LABEL_COUNT = 6;

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private MarkerView marker;
    private Highlight highlighted;

    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean touchEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private final int gridBackgroundColor = Color.rgb(240, 240, 240);

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final RectF content = new RectF();
    private final float density;

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(10f * density);
        textPaint.setColor(Color.BLACK);
        setWillNotDraw(false);
    }

    // region data

    /** Sets the data to show; null drops it, and the no-data text shows. */
    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    /** Recalculates the data bounds after the data changed, and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    // endregion

    // region settings

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataTextColor(int color) {
        this.noDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * Scale and pinch-zoom settings are stored but never read, so the chart cannot be zoomed or
     * dragged, unlike the library, which handles these gestures.
     */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /** No animation here: the chart is drawn again at once, fully. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    // endregion

    // region touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            highlighted = nearestHighlight(event.getX(), event.getY());
            invalidate();
            return true;
        }
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || super.onTouchEvent(event);
    }

    /** The entry closest in x to the touch (closest in y among equals), over all data sets. */
    private Highlight nearestHighlight(float touchX, float touchY) {
        if (!computeRanges()) {
            return null;
        }
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(pixelX(e.getX()) - touchX);
                float dy = Math.abs(pixelY(e.getY()) - touchY);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    // endregion

    // region drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            if (!TextUtils.isEmpty(noDataText)) {
                textPaint.setColor(noDataTextColor);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        computeRanges();
        if (drawGridBackground) {
            backgroundPaint.setColor(gridBackgroundColor);
            canvas.drawRect(content, backgroundPaint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);

        int save = canvas.save();
        canvas.clipRect(content);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i));
        }
        canvas.restoreToCount(save);

        drawHighlight(canvas);
        drawDescription(canvas);
        drawLegend(canvas);
    }

    /** Lays out the content area and works out the axis ranges; false when there is no room. */
    private boolean computeRanges() {
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        if (data != null) {
            for (int i = 0; i < data.getDataSetCount(); i++) {
                ILineDataSet set = data.getDataSetByIndex(i);
                set.calcMinMax();
                if (set.getEntryCount() == 0) {
                    continue;
                }
                xMin = Math.min(xMin, set.getXMin());
                xMax = Math.max(xMax, set.getXMax());
                yMin = Math.min(yMin, set.getYMin());
                yMax = Math.max(yMax, set.getYMax());
            }
        }
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 1f;
            yMin = 0f;
            yMax = 1f;
        }
        // Some space above and below the values, as the library leaves 10 % on each side.
        float ySpace = (yMax - yMin) * 0.1f;
        xAxis.calculate(xMin, xMax);
        axisLeft.calculate(yMin - ySpace, yMax + ySpace);
        axisRight.calculate(yMin - ySpace, yMax + ySpace);

        float labelHeight = textPaint.getTextSize() + 4f * density;
        float left = getPaddingLeft() + (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()
                ? maxYLabelWidth(axisLeft) + 6f * density : 10f * density);
        float right = getWidth() - getPaddingRight() - (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()
                ? maxYLabelWidth(axisRight) + 6f * density : 10f * density);
        boolean labelsTop = xAxis.isEnabled() && xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM
                && xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM_INSIDE;
        boolean labelsBottom = xAxis.isEnabled() && xAxis.getPosition() != XAxis.XAxisPosition.TOP
                && xAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        float top = getPaddingTop() + (labelsTop ? labelHeight : 10f * density);
        float bottom = getHeight() - getPaddingBottom() - (labelsBottom ? labelHeight : 10f * density)
                - (legend.isEnabled() ? labelHeight : 0f);
        content.set(left, top, right, bottom);
        return content.width() > 0 && content.height() > 0;
    }

    private float maxYLabelWidth(YAxis axis) {
        float max = 0f;
        for (float v : axisValues(axis)) {
            max = Math.max(max, textPaint.measureText(axis.getValueFormatter().getAxisLabel(v, axis)));
        }
        return max;
    }

    /** Label positions: about LABEL_COUNT steps, never finer than the axis granularity. */
    private float[] axisValues(AxisBase axis) {
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        float range = max - min;
        if (range <= 0f || Float.isInfinite(range) || Float.isNaN(range)) {
            return new float[0];
        }
        // The step is range / 5 with no rounding to a round number, unlike the library, which
        // rounds the interval to one significant digit first. For example, an axis from 0 to 6.85
        // gives labels at 0, 1.37, 2.74 and so on here.
        float step = range / (LABEL_COUNT - 1);
        if (axis.isGranularityEnabled() && axis.getGranularity() > 0f) {
            float g = axis.getGranularity();
            step = step < g ? g : (float) Math.ceil(step / g) * g;
        }
        float first = (float) Math.ceil(min / step) * step;
        int count = 0;
        for (float v = first; v <= max + step * 1e-4f && count < 100; v += step) {
            count++;
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = first + i * step;
        }
        return values;
    }

    private float pixelX(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return content.left + (x - xAxis.getAxisMinimum()) / range * content.width();
    }

    /**
     * Every data set is scaled against the left axis range, even one set to depend on the right
     * axis. The library maps such a set with the right axis.
     */
    private float pixelY(float y) {
        float range = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        return content.bottom - (y - axisLeft.getAxisMinimum()) / range * content.height();
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        for (float v : axisValues(axis)) {
            float y = content.bottom - (v - axis.getAxisMinimum()) / range * content.height();
            if (axis.isDrawGridLinesEnabled()) {
                axisPaint.setColor(axis.getGridColor());
                axisPaint.setStrokeWidth(axis.getGridLineWidth());
                canvas.drawLine(content.left, y, content.right, y, axisPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                textPaint.setColor(Color.BLACK);
                textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(axis.getValueFormatter().getAxisLabel(v, axis),
                        left ? content.left - 3f * density : content.right + 3f * density,
                        y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            axisPaint.setColor(axis.getAxisLineColor());
            axisPaint.setStrokeWidth(axis.getAxisLineWidth());
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, axisPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean top = !bottom || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        for (float v : axisValues(xAxis)) {
            float x = pixelX(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                axisPaint.setColor(xAxis.getGridColor());
                axisPaint.setStrokeWidth(xAxis.getGridLineWidth());
                canvas.drawLine(x, content.top, x, content.bottom, axisPaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = xAxis.getValueFormatter().getAxisLabel(v, xAxis);
                textPaint.setColor(Color.BLACK);
                textPaint.setTextAlign(Paint.Align.CENTER);
                if (bottom) {
                    canvas.drawText(label, x, content.bottom + textPaint.getTextSize() + 2f * density, textPaint);
                }
                if (top) {
                    canvas.drawText(label, x, content.top - 4f * density, textPaint);
                }
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            axisPaint.setColor(xAxis.getAxisLineColor());
            axisPaint.setStrokeWidth(xAxis.getAxisLineWidth());
            if (bottom) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, axisPaint);
            }
            if (top) {
                canvas.drawLine(content.left, content.top, content.right, content.top, axisPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        LineDataSet.Mode mode = set instanceof LineDataSet ? ((LineDataSet) set).getMode() : LineDataSet.Mode.LINEAR;
        Path path = new Path();
        float prevX = 0f;
        float prevY = 0f;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = pixelX(e.getX());
            float y = pixelY(e.getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (mode == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, prevY);
                path.lineTo(x, y);
            } else if (mode == LineDataSet.Mode.HORIZONTAL_BEZIER || mode == LineDataSet.Mode.CUBIC_BEZIER) {
                float midX = (prevX + x) / 2f;
                path.cubicTo(midX, prevY, midX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, linePaint);

        float radius = set.getCircleRadius() * density;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = pixelX(e.getX());
            float y = pixelY(e.getY());
            // Circles are drawn whenever the radius is above zero, each with a hole of half the
            // radius. The library also checks whether circles and the hole are enabled, and it
            // uses the set's own hole radius.
            if (radius > 0f) {
                circlePaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, circlePaint);
                circlePaint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(x, y, radius / 2f, circlePaint);
            }
            if (set.isDrawValuesEnabled()) {
                textPaint.setColor(set.getColor());
                textPaint.setTextAlign(Paint.Align.CENTER);
                float size = textPaint.getTextSize();
                textPaint.setTextSize(set.getValueTextSize() * density);
                // Values are printed with String.valueOf, so 12 shows as "12.0". The library
                // formats them through a value formatter.
                canvas.drawText(String.valueOf(e.getY()), x, y - radius - 2f * density, textPaint);
                textPaint.setTextSize(size);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null || data == null) {
            return;
        }
        ILineDataSet set = data.getDataSetByIndex(highlighted.getDataSetIndex());
        if (set == null) {
            return;
        }
        Entry entry = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == highlighted.getX() && e.getY() == highlighted.getY()) {
                entry = e;
                break;
            }
        }
        if (entry == null) {
            return;
        }
        float x = pixelX(entry.getX());
        float y = pixelY(entry.getY());
        axisPaint.setColor(set.getHighLightColor());
        axisPaint.setStrokeWidth(set.getHighlightLineWidth() * density);
        // The vertical highlight line is always drawn, while the library draws it only when the
        // set's vertical indicator is enabled.
        canvas.drawLine(x, content.top, x, content.bottom, axisPaint);
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, y, content.right, y, axisPaint);
        }
        if (marker != null) {
            marker.refreshContent(entry, highlighted);
            marker.draw(canvas, x, y);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (!description.isEnabled() || TextUtils.isEmpty(description.getText())) {
            return;
        }
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - getPaddingRight() - 10f * density,
                getHeight() - getPaddingBottom() - 4f * density, textPaint);
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled() || data == null) {
            return;
        }
        float x = content.left;
        float y = getHeight() - getPaddingBottom() - 4f * density;
        float box = textPaint.getTextSize() * 0.8f;
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            String label = set.getLabel();
            if (TextUtils.isEmpty(label)) {
                continue;
            }
            circlePaint.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, circlePaint);
            x += box + 4f * density;
            textPaint.setColor(Color.BLACK);
            canvas.drawText(label, x, y, textPaint);
            x += textPaint.measureText(label) + 10f * density;
        }
    }

    // endregion
}
