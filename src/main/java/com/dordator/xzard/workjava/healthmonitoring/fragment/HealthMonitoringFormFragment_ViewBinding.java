/*
 * Assigns the form fragment's center and right header TextViews from the inflated view; on unbind
 * it nulls both fields and detaches the fragment, and a second unbind throws.
 */
package com.dordator.xzard.workjava.healthmonitoring.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordator.xzard.R;

public class HealthMonitoringFormFragment_ViewBinding implements Unbinder {
    private HealthMonitoringFormFragment target;

    @UiThread
    public HealthMonitoringFormFragment_ViewBinding(HealthMonitoringFormFragment target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or is not a TextView, so both header fields
        // are set once binding succeeds.
        target.header_center_txt = Utils.findRequiredViewAsType(source, R.id.header_center_txt, "field 'header_center_txt'", TextView.class);
        target.header_right_txt = Utils.findRequiredViewAsType(source, R.id.header_right_txt, "field 'header_right_txt'", TextView.class);
    }

    @Override
    public void unbind() {
        HealthMonitoringFormFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header_center_txt = null;
        target.header_right_txt = null;
    }
}
