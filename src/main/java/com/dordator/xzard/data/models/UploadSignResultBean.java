package com.dordator.xzard.data.models;

/**
 * Result of uploading the doctor's signature image.
 */
public class UploadSignResultBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
