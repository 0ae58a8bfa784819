/*
 * Describes one saved draft: rpsId and prescriptionId identify it, consumerId and name identify
 * the patient, and source tells how the draft was made.
 */
package com.dordator.xzard.data.models;

/**
 * A saved prescription draft.
 */
public class TCMOnLineDraftBean {
    private String rpsId;
    private String prescriptionId;
    private String consumerId;
    private String name;
    /**
     * Holds the diagnoses as one string, not as a list like the other prescription models.
     */
    private String diagnoses;
    /** 剂型 */
    private String reagentType;
    /** Sub-type shown for pills and powders. */
    private String pillSon;
    /** 1 online, 3 by phone, 4 by WeChat; 2 cannot be reopened. */
    private int source;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    private String updateTime;

    public String getRpsId() {
        return rpsId;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public String getName() {
        return name;
    }

    public String getDiagnoses() {
        return diagnoses;
    }

    public String getReagentType() {
        return reagentType;
    }

    public String getPillSon() {
        return pillSon;
    }

    /**
     * An int, so a missing source reads as 0, which is none of the listed values.
     */
    public int getSource() {
        return source;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
