package com.dordator.xzard.data.models;

import java.util.List;

/**
 * One of the doctor's inquiry forms, as listed by getDoctorFormList.
 */
public class FormListModel {

    private String inquiryId;
    /** 问诊单内容: title and questions */
    private FormModel inquiryDetails;
    /**
     * The default slots (1, 2 or 3) this form is set for; null or empty when it is no default.
     */
    private List<Integer> defaultType;

    public String getInquiryId() {
        return inquiryId;
    }

    public FormModel getInquiryDetails() {
        return inquiryDetails;
    }

    public List<Integer> getDefaultType() {
        return defaultType;
    }
}
