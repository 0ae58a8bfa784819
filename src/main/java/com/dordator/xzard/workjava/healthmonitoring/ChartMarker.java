/*
 * Chart marker that shows the highlighted point's name, value and unit, taken from its
 * HealthMonitoringFromBean data.
 */
package com.dordator.xzard.workjava.healthmonitoring;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.HealthMonitoringFromBean;

public class ChartMarker extends MarkerView {

    private TextView tvContent;

    public ChartMarker(Context context) {
        super(context, R.layout.layout_chart_marker);
        tvContent = findViewById(R.id.content_txt);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Entries whose data is not a HealthMonitoringFromBean keep whatever text was shown last.
        if (e.getData() instanceof HealthMonitoringFromBean) {
            tvContent.setText(((HealthMonitoringFromBean) e.getData()).name + "\n" + ((HealthMonitoringFromBean) e.getData()).value + " " + ((HealthMonitoringFromBean) e.getData()).unit);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker 10 px to the right and up by its full height, so it sits above the
        // touched point.
        return new MPPointF(10, -getHeight());
    }
}
