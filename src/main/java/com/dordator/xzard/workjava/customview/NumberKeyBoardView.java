package com.dordator.xzard.workjava.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.dordator.xzard.R;

import java.util.List;

/**
 * 数字键盘（药材克数输入）
 * The keys come from the Keyboard that NumberKeyboardUtils sets. Each key is drawn as a white
 * rounded cell on a grey panel; the 确定 key (Keyboard.KEYCODE_DONE) is filled with the theme red.
 */
public class NumberKeyBoardView extends KeyboardView {
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF keyRect = new RectF();
    private float radius;

    public NumberKeyBoardView(Context context, AttributeSet attrs) {
        // The two-argument super constructor applies the theme's keyboard view style, which
        // supplies the key background KeyboardView requires.
        super(context, attrs);
        init(context);
    }

    public NumberKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
        // Key previews would pop up above a keyboard that sits at the bottom of a dialog; the keys
        // themselves show the press instead.
        setPreviewEnabled(false);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_eeeeee));
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        List<Keyboard.Key> keys = keyboard.getKeys();
        int doneColor = ContextCompat.getColor(getContext(), R.color.color_c53a3b);
        for (Keyboard.Key key : keys) {
            boolean isDone = key.codes.length > 0 && key.codes[0] == Keyboard.KEYCODE_DONE;
            keyRect.set(key.x + getPaddingLeft(), key.y + getPaddingTop(),
                    key.x + getPaddingLeft() + key.width, key.y + getPaddingTop() + key.height);
            keyPaint.setColor(isDone ? doneColor : Color.WHITE);
            // A pressed key is drawn half transparent.
            keyPaint.setAlpha(key.pressed ? 128 : 255);
            canvas.drawRoundRect(keyRect, radius, radius, keyPaint);
            if (key.label != null) {
                textPaint.setColor(isDone ? Color.WHITE : ContextCompat.getColor(getContext(), R.color.color_333333));
                float baseline = keyRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(key.label.toString(), keyRect.centerX(), baseline, textPaint);
            }
        }
    }
}
