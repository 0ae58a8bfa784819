/*
 * Stand-in for AndroidPicker's LineConfig (cn.addapp.pickers.common.LineConfig), written from the
 * app's calls only: how the two lines around the selected row of each wheel are drawn.
 */
package cn.addapp.pickers.common;

import android.graphics.Color;

public class LineConfig {

    private int color = 0xFF83CDE6;
    private int alpha = 255;
    private boolean visible = true;

    public void setColor(int color) {
        this.color = color;
    }

    /** 0 (transparent) to 255 (opaque), applied on top of the colour. */
    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The line colour with the alpha applied (used by the pickers). */
    public int lineColor() {
        int combinedAlpha = Color.alpha(color) * alpha / 255;
        return Color.argb(combinedAlpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public boolean isLineVisible() {
        return visible;
    }
}
