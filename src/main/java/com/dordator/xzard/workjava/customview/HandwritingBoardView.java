package com.dordator.xzard.workjava.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名板
 * Draws the finger's strokes in black on white. Each finger-down to finger-up is one stroke:
 * undo() takes back the last stroke, redo() clears the board so the signature can be written
 * again (重写). getBitmap() paints the strokes on a white bitmap of the board's size for saving.
 */
public class HandwritingBoardView extends View {
    private static final float TOUCH_TOLERANCE = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final List<Path> strokes = new ArrayList<>();
    private Path currentPath;
    private float lastX;
    private float lastY;

    public HandwritingBoardView(Context context) {
        this(context, null);
    }

    public HandwritingBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandwritingBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        drawStrokes(canvas, strokes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The board keeps the gesture so a parent does not scroll while signing.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // A tap alone leaves a dot.
                currentPath.lineTo(x + 0.1f, y + 0.1f);
                strokes.add(currentPath);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null && (Math.abs(x - lastX) >= TOUCH_TOLERANCE || Math.abs(y - lastY) >= TOUCH_TOLERANCE)) {
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    currentPath = null;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 撤销：removes the last stroke.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            currentPath = null;
            invalidate();
        }
    }

    /**
     * 重写：clears every stroke.
     */
    public void redo() {
        strokes.clear();
        currentPath = null;
        invalidate();
    }

    /**
     * Whether anything has been written on the board.
     */
    public boolean isHasSign() {
        return !strokes.isEmpty();
    }

    /**
     * The signature as a bitmap of the board's size, strokes in black on white; null while the
     * board has not been laid out. Works on a copy of the strokes, so it can run off the main
     * thread.
     */
    public Bitmap getBitmap() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        List<Path> copy = new ArrayList<>(strokes);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawStrokes(canvas, copy);
        return bitmap;
    }

    private void drawStrokes(Canvas canvas, List<Path> paths) {
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }
}
