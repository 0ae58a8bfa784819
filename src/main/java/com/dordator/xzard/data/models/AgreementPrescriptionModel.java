package com.dordator.xzard.data.models;

/**
 * An agreement prescription in the list. buyStatus 1 means buying is open; the list switches it
 * between 1 and 2. The counts are text, as in TCMPreRecordBean.
 */
public class AgreementPrescriptionModel {
    private String agreementRpId;
    private String agreementUrl;
    private int buyStatus;
    private String partiesName;
    private String prescriptionCount;
    private String prescriptionDayCount;
    private String prescriptionJiCi;

    public String getAgreementRpId() {
        return agreementRpId;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getPartiesName() {
        return partiesName;
    }

    public String getPrescriptionCount() {
        return prescriptionCount;
    }

    public String getPrescriptionDayCount() {
        return prescriptionDayCount;
    }

    public String getPrescriptionJiCi() {
        return prescriptionJiCi;
    }
}
