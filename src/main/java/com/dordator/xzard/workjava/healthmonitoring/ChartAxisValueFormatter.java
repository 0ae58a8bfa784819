/*
 * Formats chart X values as month-day labels, reading each value as hours since the epoch.
 */
package com.dordator.xzard.workjava.healthmonitoring;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChartAxisValueFormatter extends ValueFormatter {

    private SimpleDateFormat format = new SimpleDateFormat("MM-dd");

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // The value is truncated to whole hours and then scaled to milliseconds; for example,
        // 480000 becomes 1728000000000 ms.
        return format.format(new Date(((long) value) * 60 * 60 * 1000l));
    }
}
