/*
 * Holds a single string, aliPayData, behind a plain getter and setter.
 */
package com.dordator.xzard.data.models;

public class ZfbPayResultBean {
    private String aliPayData;

    public String getAliPayData() {
        return aliPayData;
    }

    public void setAliPayData(String aliPayData) {
        this.aliPayData = aliPayData;
    }
}
