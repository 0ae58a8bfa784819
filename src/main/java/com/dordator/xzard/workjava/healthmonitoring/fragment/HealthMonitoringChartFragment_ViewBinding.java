/*
 * Looks up the chart fragment's container, three CheckBoxes, RadioGroup and LineChart by id and
 * assigns them to the fragment's fields; unbind sets each of those fields back to null and
 * detaches the fragment.
 */
package com.dordator.xzard.workjava.healthmonitoring.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.dordator.xzard.R;

public class HealthMonitoringChartFragment_ViewBinding implements Unbinder {
    private HealthMonitoringChartFragment target;

    @UiThread
    public HealthMonitoringChartFragment_ViewBinding(HealthMonitoringChartFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field in its message, when the id is missing or the view
        // has another type, so none of these fields stays null once binding succeeds.
        target.chart_clt = Utils.findRequiredViewAsType(source, R.id.chart_clt, "field 'chart_clt'", ConstraintLayout.class);
        target.chart_name_left_txt = Utils.findRequiredViewAsType(source, R.id.chart_name_left_txt, "field 'chart_name_left_txt'", CheckBox.class);
        target.chart_name_center_txt = Utils.findRequiredViewAsType(source, R.id.chart_name_center_txt, "field 'chart_name_center_txt'", CheckBox.class);
        target.chart_name_right_txt = Utils.findRequiredViewAsType(source, R.id.chart_name_right_txt, "field 'chart_name_right_txt'", CheckBox.class);
        target.chart_tag_rgp = Utils.findRequiredViewAsType(source, R.id.chart_tag_rgp, "field 'chart_tag_rgp'", RadioGroup.class);
        target.line_chart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'line_chart'", LineChart.class);
    }

    @Override
    public void unbind() {
        HealthMonitoringChartFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing again;
        // after unbinding, every one of these view fields on the fragment is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chart_clt = null;
        target.chart_name_left_txt = null;
        target.chart_name_center_txt = null;
        target.chart_name_right_txt = null;
        target.chart_tag_rgp = null;
        target.line_chart = null;
    }
}
