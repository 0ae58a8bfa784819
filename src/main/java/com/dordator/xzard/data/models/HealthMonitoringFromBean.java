/*
 * One monitoring data point with a date, two float values, a unit and a project, sortable by date.
 */
package com.dordator.xzard.data.models;

public class HealthMonitoringFromBean implements Comparable<HealthMonitoringFromBean> {

    public String name;
    public long date;
    public float value;
    public float value1;
    public String unit;
    public String project;

    @Override
    public int compareTo(HealthMonitoringFromBean o) {
        // Gives ascending date order: a date of 2000 against 1500 yields 500, so the result is 1.
        long result = this.date - o.date;
        return result > 0 ? 1 : result == 0 ? 0 : -1;
    }
}
