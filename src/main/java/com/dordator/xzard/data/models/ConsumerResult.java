/*
 * Response wrapper: Gson fills the "consumers" array into patientEntities, alongside an identity
 * flag and an unread count.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 患者数据
 */
public class ConsumerResult {

	@SerializedName("identity")
    boolean identity;

    @SerializedName("consumers")
	List<ConsumerEntity> patientEntities;

    public int unread;

    public boolean getIdentity() {
        return identity;
    }

    public List<ConsumerEntity> getPatientEntities() {
        return patientEntities;
    }
}
