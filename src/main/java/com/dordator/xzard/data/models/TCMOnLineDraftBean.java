package com.dordator.xzard.data.models;

/**
 * A saved prescription draft.
 */
public class TCMOnLineDraftBean {
    private String rpsId;
    private String prescriptionId;
    private String consumerId;
    private String name;
    private String diagnoses;
    /** 剂型 */
    private String reagentType;
    /** Sub-type shown for pills and powders. */
    private String pillSon;
    /** 1 online, 3 by phone, 4 by WeChat; 2 cannot be reopened. */
    private int source;
    private String updateTime;

    public String getRpsId() {
        return rpsId;
    }

    public void setRpsId(String rpsId) {
        this.rpsId = rpsId;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(String diagnoses) {
        this.diagnoses = diagnoses;
    }

    public String getReagentType() {
        return reagentType;
    }

    public void setReagentType(String reagentType) {
        this.reagentType = reagentType;
    }

    public String getPillSon() {
        return pillSon;
    }

    public void setPillSon(String pillSon) {
        this.pillSon = pillSon;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
