/*
 * One report with an id, name, date, upload date and a list of image strings.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class MonitoringReportBean {

    public String _id;
    public String name;
    public String date;
    public String uploadDate;
    public List<String> images;

}
