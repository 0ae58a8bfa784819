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

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }
}
