/*
 * Stand-in for MPAndroidChart 3.1.x com.github.mikephil.charting.formatter.ValueFormatter, written
 * from the app's calls only: turns an axis value into its label; the app overrides getAxisLabel.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
