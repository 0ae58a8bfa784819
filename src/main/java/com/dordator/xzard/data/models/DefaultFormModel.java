package com.dordator.xzard.data.models;

/**
 * A default form slot: defaultType 1, 2 or 3 names the slot, inquiryId the form set for it.
 */
public class DefaultFormModel {
    private int defaultType;
    private String inquiryId;
    private String title;

    public int getDefaultType() {
        return defaultType;
    }

    public String getInquiryId() {
        return inquiryId;
    }

    public String getTitle() {
        return title;
    }
}
