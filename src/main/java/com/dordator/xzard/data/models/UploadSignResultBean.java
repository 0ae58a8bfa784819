package com.dordator.xzard.data.models;

/**
 * Result of uploading the doctor's signature image.
 */
public class UploadSignResultBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
