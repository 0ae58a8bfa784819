/*
 * Each addFavor call spawns one heart view, colours it and pins it to the bottom centre. It then
 * animates the heart upward with a sideways drift while it fades, and removes it when the
 * animation ends. Whether the heart art can be recoloured is checked once and cached.
 */
package com.dordator.xzard.workjava.zhibo.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.dordator.xzard.R;

import java.util.Random;

/**
 * Floating hearts of a live room: each addFavor adds one heart of a random colour at the bottom
 * centre that drifts up and fades out, then is removed.
 */
public class TCHeartLayout extends RelativeLayout {

    private static final long FLOAT_MS = 2500;
    private static final int[] COLORS = {
            Color.rgb(0xFF, 0x52, 0x52), Color.rgb(0xFF, 0xA7, 0x26), Color.rgb(0x29, 0xC5, 0x87),
            Color.rgb(0x00, 0xA8, 0xEC), Color.rgb(0xAB, 0x47, 0xBC), Color.rgb(0xEA, 0x55, 0x3A)};

    private final Random random = new Random();
    /**
     * This is null until the first check; after that it holds whether both heart resources decode
     * as bitmaps.
     */
    private Boolean heartArtIsBitmap;

    public TCHeartLayout(Context context) {
        super(context);
    }

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCHeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFavor() {
        final TCHeartView heartView = new TCHeartView(getContext());
        int color = COLORS[random.nextInt(COLORS.length)];
        if (isHeartArtBitmap()) {
            heartView.setColor(color);
        } else {
            // Heart art that is no bitmap (a drawable XML) is tinted instead of recoloured.
            heartView.setImageResource(R.drawable.heart0);
            heartView.setColorFilter(color);
        }
        // This is 32dp in pixels, e.g. 96 px on a display density of 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heartView, params);

        // Before layout the height is 0, so the rise falls back to six heart sizes. After layout
        // the heart ends one size below the top, e.g. a height of 1000 and a size of 96 give 904.
        float rise = getHeight() > 0 ? getHeight() - size : size * 6;
        // nextFloat is in [0, 1), so the drift lies in [-1.5, 1.5) heart sizes, e.g. up to ±144 px
        // for a size of 96.
        float drift = (random.nextFloat() - 0.5f) * size * 3;
        heartView.animate()
                .translationY(-rise)
                .translationX(drift)
                .alpha(0f)
                .setDuration(FLOAT_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing each finished heart keeps repeated likes from piling views into
                        // the layout.
                        removeView(heartView);
                    }
                })
                .start();
    }

    private boolean isHeartArtBitmap() {
        if (heartArtIsBitmap == null) {
            // decodeResource returns null for art that is no bitmap, such as an XML drawable, and
            // both heart0 and heart1 must decode.
            heartArtIsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart0) != null
                    && BitmapFactory.decodeResource(getResources(), R.drawable.heart1) != null;
        }
        return heartArtIsBitmap;
    }
}
