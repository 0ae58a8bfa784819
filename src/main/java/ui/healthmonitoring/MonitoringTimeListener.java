/*
 * Callback that receives a query time range as start and end strings.
 */
package ui.healthmonitoring;

public interface MonitoringTimeListener {

    void setQueryTime(String start, String end);
}
