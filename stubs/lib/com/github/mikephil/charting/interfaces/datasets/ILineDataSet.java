/*
 * Stand-in for MPAndroidChart 3.1.x com.github.mikephil.charting.interfaces.datasets.ILineDataSet,
 * written from the app's calls only: what LineData and LineChart read from a line's data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** Removes every entry of the set. */
    void clear();

    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    int getColor();

    int getCircleColor();

    int getCircleHoleColor();

    float getCircleRadius();

    float getLineWidth();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    int getHighLightColor();

    float getHighlightLineWidth();

    boolean isHorizontalHighlightIndicatorEnabled();
}
