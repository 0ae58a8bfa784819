/*
 * Gathers a consumer id and three free-text descriptions together with health files. The files
 * come in two parts: a list of existing files to edit and one new file to add. Every field is a
 * plain property with no checks.
 */
package com.dordator.xzard.data.models.params;

import com.dordator.xzard.data.models.HealthFileBean;

import java.util.List;

public class ConsumerBaseInfoRequest {
    /*用户id*/
    private String consumerId;
    /*不适症描述*/
    private String unhealthDesc;
    /*    过敏史描述*/
    private String allergiesDesc;
    /*    既往病史描述*/
    private String medicalHistoryDesc;

    /*    原有的病例*/
    private List<HealthFileBean> editHealthFiles;

    /*    新增的病例*/
    private HealthFileBean addHealthFiles;

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getUnhealthDesc() {
        return unhealthDesc;
    }

    public void setUnhealthDesc(String unhealthDesc) {
        this.unhealthDesc = unhealthDesc;
    }

    public String getAllergiesDesc() {
        return allergiesDesc;
    }

    public void setAllergiesDesc(String allergiesDesc) {
        this.allergiesDesc = allergiesDesc;
    }

    public String getMedicalHistoryDesc() {
        return medicalHistoryDesc;
    }

    public void setMedicalHistoryDesc(String medicalHistoryDesc) {
        this.medicalHistoryDesc = medicalHistoryDesc;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this request.
     */
    public List<HealthFileBean> getEditHealthFiles() {
        return editHealthFiles;
    }

    public void setEditHealthFiles(List<HealthFileBean> editHealthFiles) {
        this.editHealthFiles = editHealthFiles;
    }

    /**
     * Holds a single HealthFileBean despite the plural name, unlike editHealthFiles, which is a
     * list; either stays null unless set.
     */
    public HealthFileBean getAddHealthFiles() {
        return addHealthFiles;
    }

    public void setAddHealthFiles(HealthFileBean addHealthFiles) {
        this.addHealthFiles = addHealthFiles;
    }
}
