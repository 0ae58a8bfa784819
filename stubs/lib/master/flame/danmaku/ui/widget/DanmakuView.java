/*
 * Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget.DanmakuView). The
 * app itself only finds this view by id and hands it to its own danmaku manager, so the members
 * here are the stand-in's own, kept plain: the view keeps every item it is given (addItem) and
 * draws each one as white outlined text that scrolls from the right edge to the left across one of
 * the rows that fit the view's height, rows taken in turn. pause() stops the scrolling, resume()
 * goes on, clear() drops all items.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DanmakuView extends View {

    /** Time an item takes to cross the view. */
    private static final long CROSSING_MS = 6000;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Item> items = new ArrayList<>();

    private boolean paused;
    /** Play time in ms: runs only while not paused. */
    private long playedMs;
    private long lastFrameUptime = -1;
    private int nextRow;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        outlinePaint.setTextSize(textSize);
        outlinePaint.setColor(0xCC000000);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density * 1.5f));
    }

    /** Adds an item; it starts at the right edge and scrolls across. */
    public void addItem(CharSequence text) {
        advanceClock();
        Item item = new Item(text == null ? "" : text.toString(), playedMs, nextRow++);
        items.add(item);
        invalidate();
    }

    /** Every item given so far, oldest first. */
    public List<CharSequence> getItems() {
        List<CharSequence> texts = new ArrayList<>(items.size());
        for (Item item : items) texts.add(item.text);
        return Collections.unmodifiableList(texts);
    }

    public void pause() {
        advanceClock();
        paused = true;
    }

    public void resume() {
        lastFrameUptime = SystemClock.uptimeMillis();
        paused = false;
        invalidate();
    }

    public void clear() {
        items.clear();
        nextRow = 0;
        invalidate();
    }

    private void advanceClock() {
        long now = SystemClock.uptimeMillis();
        if (!paused && lastFrameUptime >= 0) playedMs += now - lastFrameUptime;
        lastFrameUptime = now;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        advanceClock();
        int width = getWidth();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = (fm.descent - fm.ascent) * 1.3f;
        int rows = Math.max(1, (int) ((getHeight() - getPaddingTop() - getPaddingBottom()) / lineHeight));
        boolean anyMoving = false;
        for (Item item : items) {
            float textWidth = textPaint.measureText(item.text);
            float speed = (width + textWidth) / (float) CROSSING_MS;
            float x = width - (playedMs - item.addedAtMs) * speed;
            if (x + textWidth < 0 || x > width) continue;
            float baseline = getPaddingTop() + (item.row % rows) * lineHeight - fm.ascent;
            canvas.drawText(item.text, x, baseline, outlinePaint);
            canvas.drawText(item.text, x, baseline, textPaint);
            anyMoving = true;
        }
        if (anyMoving && !paused) postInvalidateOnAnimation();
    }

    private static final class Item {
        final String text;
        final long addedAtMs;
        final int row;

        Item(String text, long addedAtMs, int row) {
            this.text = text;
            this.addedAtMs = addedAtMs;
            this.row = row;
        }
    }
}
