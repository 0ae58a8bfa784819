/*
 * Connects HealthMonitoringChartFragment's @BindView fields to the inflated layout. The
 * constructor looks up each view by id under source and assigns it to the target field as the
 * declared type. The description string names the field in the error Butter Knife raises when a
 * view is missing or of the wrong type. unbind sets every field back to null and drops the target.
 */
package ui.healthmonitoring;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.dordator.xzard.R;

public class HealthMonitoringChartFragment_ViewBinding implements Unbinder {
  private HealthMonitoringChartFragment target;

  @UiThread
  public HealthMonitoringChartFragment_ViewBinding(HealthMonitoringChartFragment target,
      View source) {
    this.target = target;

    target.chart_clt = Utils.findRequiredViewAsType(source, R.id.chart_clt, "field 'chart_clt'", ConstraintLayout.class);
    target.chart_name_left_txt = Utils.findRequiredViewAsType(source, R.id.chart_name_left_txt, "field 'chart_name_left_txt'", CheckBox.class);
    target.chart_name_center_txt = Utils.findRequiredViewAsType(source, R.id.chart_name_center_txt, "field 'chart_name_center_txt'", CheckBox.class);
    target.chart_name_right_txt = Utils.findRequiredViewAsType(source, R.id.chart_name_right_txt, "field 'chart_name_right_txt'", CheckBox.class);
    target.chart_tag_rgp = Utils.findRequiredViewAsType(source, R.id.chart_tag_rgp, "field 'chart_tag_rgp'", RadioGroup.class);
    target.line_chart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'line_chart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthMonitoringChartFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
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
