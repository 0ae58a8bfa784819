/*
 * Binds four views of a HealthMonitoringActivity into its fields by id: two time TextViews, a
 * TabLayout and a ViewPager. It clears those fields again on unbind. Each lookup uses
 * findRequiredViewAsType, which fails when an id is absent or its view has another type. unbind
 * may run at most once, because a second call finds target null and throws.
 */
package com.dordator.xzard.workjava.healthmonitoring.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dordator.xzard.R;

public class HealthMonitoringActivity_ViewBinding implements Unbinder {
  private HealthMonitoringActivity target;

  @UiThread
  public HealthMonitoringActivity_ViewBinding(HealthMonitoringActivity target) {
    // The window's decor view is the lookup root, so the activity's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthMonitoringActivity_ViewBinding(HealthMonitoringActivity target, View source) {
    this.target = target;

    target.startTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'endTime'", TextView.class);
    target.health_monitoring_tlt = Utils.findRequiredViewAsType(source, R.id.health_monitoring_tlt, "field 'health_monitoring_tlt'", TabLayout.class);
    target.health_monitoring_vp = Utils.findRequiredViewAsType(source, R.id.health_monitoring_vp, "field 'health_monitoring_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthMonitoringActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startTime = null;
    target.endTime = null;
    target.health_monitoring_tlt = null;
    target.health_monitoring_vp = null;
  }
}
