/*
 * Lets a page receive a new query range; HealthMonitoringActivity passes epoch milliseconds as
 * strings.
 */
package com.dordator.xzard.workjava.healthmonitoring;

public interface MonitoringTimeListener {
    void setQueryTime(String startTime, String endTime);
}
