/*
 * Labels chart axis values as month-day dates in the default time zone.
 */
package ui.healthmonitoring;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChartAxisValueFormatter extends ValueFormatter {
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd");

    // axis values are hours since the epoch
    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // The float is cast to long before the multiplication, so fractions are dropped: 1.5
        // becomes 1 hour, or 3,600,000 ms.
        return format.format(new Date((long) value * 60 * 60 * 1000));
    }
}
