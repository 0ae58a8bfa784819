package com.dordator.xzard.data.models;

/**
 * Review state of one certification document: "waiting", "rejected" or "approved".
 */
public class IdentificationStatus {

    private String status;

    public String getStatus() {
        return status;
    }
}
