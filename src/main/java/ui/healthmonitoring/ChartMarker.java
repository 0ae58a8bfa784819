/*
 * Chart marker popup that shows the highlighted entry's name, value and unit, taken from the data
 * bean attached to the entry, and draws it above and to the right of the touched point.
 */
package ui.healthmonitoring;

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

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Entries without that bean attached leave the text from the previous highlight in place.
        if (e.getData() instanceof HealthMonitoringFromBean) {
            tvContent.setText(((HealthMonitoringFromBean) e.getData()).name + "\n"
                    + ((HealthMonitoringFromBean) e.getData()).value + " "
                    + ((HealthMonitoringFromBean) e.getData()).unit);
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker 10 px right and up by its own height, so its bottom-left corner sits
        // on the point.
        return new MPPointF(10f, -getHeight());
    }
}
