package com.dordator.xzard.data.models;

/**
 * Answer of addMedical: the new medical record's id, title and the uniqueId that is signed.
 */
public class AddMedicalResult {
    private String id;
    private String title;
    private String uniqueId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
