/*
 * Stand-in for MPAndroidChart 3.1.x com.github.mikephil.charting.components.ComponentBase, written
 * from the app's calls only: a chart part (axis, legend, description) that can be switched off.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
