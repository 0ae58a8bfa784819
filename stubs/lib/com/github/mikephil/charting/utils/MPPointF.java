/*
 * Stand-in for MPAndroidChart 3.1.x com.github.mikephil.charting.utils.MPPointF, written from the
 * app's calls only: a point (x, y) in pixels, used as the offset of a marker from its entry.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
