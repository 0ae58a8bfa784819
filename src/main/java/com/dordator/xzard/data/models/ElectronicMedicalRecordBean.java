package com.dordator.xzard.data.models;

import java.util.List;

/**
 * One diagnosis record of a patient: text, date, first-visit flag and its images.
 */
public class ElectronicMedicalRecordBean {

    private String text;
    private String date;
    /** 是否初诊 */
    private boolean firstVisit;
    /** 图片; null when absent */
    private List<ImageUploadOSSBean> files;

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    /**
     * Named getFirstVisit, not isFirstVisit, so Kotlin callers read it as firstVisit.
     */
    public boolean getFirstVisit() {
        return firstVisit;
    }

    public List<ImageUploadOSSBean> getFiles() {
        return files;
    }
}
