package com.dordator.xzard.utilities.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dordator.xzard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字水印背景：白底上，把几行文字（如“作废”和日期）斜着铺满整个区域。
 */
public class WaterMarkBg extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> labels;
    private final int degrees;
    private final float spacing;

    /**
     * @param labels   水印文字，每项一行，成组重复
     * @param degrees  旋转角度，负数向上倾斜（如 -30）
     * @param fontSize 文字大小，单位 sp
     */
    public WaterMarkBg(Context context, List<String> labels, int degrees, int fontSize) {
        this.labels = labels == null ? new ArrayList<String>() : labels;
        this.degrees = degrees;
        paint.setColor(ContextCompat.getColor(context, R.color.water_mark_text));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize,
                context.getResources().getDisplayMetrics()));
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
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
        if (labels.isEmpty()) {
            canvas.restore();
            return;
        }
        float textWidth = 0;
        for (String label : labels) {
            textWidth = Math.max(textWidth, paint.measureText(label == null ? "" : label));
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float blockWidth = textWidth + spacing;
        float blockHeight = lineHeight * labels.size() + spacing;

        canvas.rotate(degrees, bounds.exactCenterX(), bounds.exactCenterY());
        // After rotating, the visible area can reach as far as the diagonal from the centre, so
        // the marks are laid over a square of that size.
        float half = (float) Math.hypot(bounds.width(), bounds.height()) / 2;
        float left = bounds.exactCenterX() - half;
        float top = bounds.exactCenterY() - half;
        float right = bounds.exactCenterX() + half;
        float bottom = bounds.exactCenterY() + half;
        int row = 0;
        for (float y = top; y < bottom; y += blockHeight, row++) {
            // Every other row is shifted by half a block, so the marks stagger.
            float startX = left - (row % 2 == 0 ? 0 : blockWidth / 2);
            for (float x = startX; x < right; x += blockWidth) {
                for (int i = 0; i < labels.size(); i++) {
                    String label = labels.get(i);
                    if (label != null) {
                        canvas.drawText(label, x, y + lineHeight * i - metrics.ascent, paint);
                    }
                }
            }
        }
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
