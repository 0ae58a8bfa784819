/*
 * Holds one chart series: an id, a name and its data points.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class HealthMonitoringChartBean {

    public String id;
    public String name;
    public List<HealthMonitoringFromBean> data;

}
