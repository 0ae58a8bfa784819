/*
 * Paints the keys itself: onDraw does not call the KeyboardView drawing, so each key of the
 * keyboard set from outside is drawn as a rounded cell with its label centred, on top of the
 * background colour set in init.
 */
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

/**
 * 字母键盘（药材简拼输入）
 * Shows the letter keys that AbcKeyBoardUtils sets, as white rounded cells on a grey panel.
 */
public class AbcKeyBoardView extends KeyboardView {
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF keyRect = new RectF();
    private float radius;

    public AbcKeyBoardView(Context context, AttributeSet attrs) {
        // The two-argument super constructor applies the theme's keyboard view style, which
        // supplies the key background KeyboardView requires.
        super(context, attrs);
        init(context);
    }

    public AbcKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes scale with screen density, e.g. density 3 gives a corner radius of 12 px and a
        // text size of 54 px.
        radius = 4 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        // Turns off the popup preview that KeyboardView would otherwise show above a pressed key.
        setPreviewEnabled(false);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_eeeeee));
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        // Before a keyboard has been set there are no keys, so the view shows only its background.
        if (keyboard == null) {
            return;
        }
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Key positions are relative to the keyboard, so the view's padding is added to place
            // each cell.
            keyRect.set(key.x + getPaddingLeft(), key.y + getPaddingTop(),
                    key.x + getPaddingLeft() + key.width, key.y + getPaddingTop() + key.height);
            // KeyboardView sets key.pressed during a touch, so the held key is drawn light grey
            // and the others white.
            keyPaint.setColor(key.pressed ? ContextCompat.getColor(getContext(), R.color.color_cccccc) : Color.WHITE);
            canvas.drawRoundRect(keyRect, radius, radius, keyPaint);
            if (key.label != null) {
                // Ascent is negative, so this centres the text box on the cell, e.g. ascent -40
                // and descent 10 put the baseline 15 px below centerY.
                float baseline = keyRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(key.label.toString(), keyRect.centerX(), baseline, textPaint);
            }
        }
    }
}
