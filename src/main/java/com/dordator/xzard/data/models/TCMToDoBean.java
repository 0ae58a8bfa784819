package com.dordator.xzard.data.models;

/**
 * A to-do item on the TCM home page.
 */
public class TCMToDoBean {
    private long id;
    /** "agreement_rp" for agreement prescriptions, or another type. */
    private String type;
    private String text;
    private String remark;
    private String timeRange;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getRemark() {
        return remark;
    }

    public String getTimeRange() {
        return timeRange;
    }
}
