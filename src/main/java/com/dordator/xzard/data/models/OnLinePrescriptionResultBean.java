/*
 * Holds four ids (rpsId, orderId, agreementRpId and prescriptionId), each with a getter and a
 * setter. None is checked or derived from another, so any of them may be null.
 */
package com.dordator.xzard.data.models;

public class OnLinePrescriptionResultBean {

    private String rpsId;
    private String orderId;
    private String agreementRpId;
    private String prescriptionId;

    public String getRpsId() {
        return rpsId;
    }

    public void setRpsId(String rpsId) {
        this.rpsId = rpsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAgreementRpId() {
        return agreementRpId;
    }

    public void setAgreementRpId(String agreementRpId) {
        this.agreementRpId = agreementRpId;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }
}
