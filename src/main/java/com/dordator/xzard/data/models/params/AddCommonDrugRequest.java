/*
 * Pairs a tcmId with an hcpId as two strings, each behind a plain getter and setter, with no
 * validation.
 */
package com.dordator.xzard.data.models.params;

public class AddCommonDrugRequest {
    private String tcmId;
    private String hcpId;

    public String getTcmId() {
        return tcmId;
    }

    public void setTcmId(String tcmId) {
        this.tcmId = tcmId;
    }

    public String getHcpId() {
        return hcpId;
    }

    public void setHcpId(String hcpId) {
        this.hcpId = hcpId;
    }
}
