package com.dordator.xzard.utilities.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 图片水印背景：白底上，把一张水印图平铺满整个区域，可整体旋转 degrees 度。
 */
public class WaterMarkBitmapBg extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final int degrees;

    public WaterMarkBitmapBg(int degrees, Bitmap bitmap) {
        this.degrees = degrees;
        if (bitmap != null) {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.clipRect(bounds);
        canvas.drawColor(Color.WHITE);
        if (paint.getShader() == null) {
            canvas.restore();
            return;
        }
        canvas.translate(bounds.left, bounds.top);
        canvas.rotate(degrees, bounds.width() / 2f, bounds.height() / 2f);
        // A rotated tiling must cover the corners too, so it is drawn over the square around the
        // diagonal.
        float half = (float) Math.hypot(bounds.width(), bounds.height()) / 2;
        float cx = bounds.width() / 2f;
        float cy = bounds.height() / 2f;
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
