/*
 * Pairs an account id with an inquiry form: inquiryDetails holds the FormModel content, inquiryId
 * identifies it and sysDefault flags it. All state sits in plain fields behind getters and
 * setters, so Gson or callers fill it with no validation or defaults beyond Java's null and false.
 */
package com.dordator.xzard.data.models;

public class DoctorFormModel {

    private String hcpAccountId;
    private FormModel inquiryDetails;
    private String inquiryId;
    private boolean sysDefault;

    public String getHcpAccountId() {
        return hcpAccountId;
    }

    public void setHcpAccountId(String hcpAccountId) {
        this.hcpAccountId = hcpAccountId;
    }

    public FormModel getInquiryDetails ()
    {
        return inquiryDetails;
    }

    public void setInquiryDetails (FormModel inquiryDetails)
    {
        this.inquiryDetails = inquiryDetails;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public boolean isSysDefault() {
        return sysDefault;
    }

    public void setSysDefault(boolean sysDefault) {
        this.sysDefault = sysDefault;
    }
}
