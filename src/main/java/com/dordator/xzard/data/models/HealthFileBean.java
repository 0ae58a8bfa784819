/*
 * Pairs a health file id with the list of uploaded image entries that belong to it, exposed
 * through getters and setters with no checks.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class HealthFileBean {
    private String healthFileId;
    private List<ImageUploadOSSBean> files;

    public String getHealthFileId() {
        return healthFileId;
    }

    public void setHealthFileId(String healthFileId) {
        this.healthFileId = healthFileId;
    }

    public List<ImageUploadOSSBean> getFiles() {
        return files;
    }

    public void setFiles(List<ImageUploadOSSBean> files) {
        this.files = files;
    }
}
