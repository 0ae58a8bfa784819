/*
 * Stand-in for MPAndroidChart 3.1.x com.github.mikephil.charting.components.YAxis, written from the
 * app's calls only: a vertical axis (left or right side of the chart).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency axisDependency;

    public YAxis(AxisDependency position) {
        this.axisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
