package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed WeChat Pay fields answered by createOrder, copied into a PayReq.
 */
public class PayResultBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is "package", a Java keyword, so the field is named packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
