/*
 * Binds the activity's four annotated view fields to views found by id, and sets them back to null
 * on unbind.
 */
package ui.healthmonitoring;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class HealthMonitoringActivity_ViewBinding implements Unbinder {
    private HealthMonitoringActivity target;

    @UiThread
    public HealthMonitoringActivity_ViewBinding(HealthMonitoringActivity target) {
        // With no root given, views are looked up under the window's decor view, so the layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthMonitoringActivity_ViewBinding(HealthMonitoringActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.startTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'endTime'", TextView.class);
        target.health_monitoring_tlt = Utils.findRequiredViewAsType(source, R.id.health_monitoring_tlt, "field 'health_monitoring_tlt'", TabLayout.class);
        target.health_monitoring_vp = Utils.findRequiredViewAsType(source, R.id.health_monitoring_vp, "field 'health_monitoring_vp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthMonitoringActivity target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to these views once unbound.
        target.startTime = null;
        target.endTime = null;
        target.health_monitoring_tlt = null;
        target.health_monitoring_vp = null;
    }
}
