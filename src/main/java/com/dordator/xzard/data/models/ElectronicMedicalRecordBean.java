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

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Named getFirstVisit, not isFirstVisit, so Kotlin callers read it as firstVisit.
     */
    public boolean getFirstVisit() {
        return firstVisit;
    }

    public void setFirstVisit(boolean firstVisit) {
        this.firstVisit = firstVisit;
    }

    public List<ImageUploadOSSBean> getFiles() {
        return files;
    }

    public void setFiles(List<ImageUploadOSSBean> files) {
        this.files = files;
    }
}
