package com.dordator.xzard.data.models;

/**
 * Body of the TCM password change.
 */
public class TCMChangePwdRequest {
    /** SMS code. */
    private String code;
    /** Id of the SMS code request. */
    private String uuid;
    private String password;
    private String newPassword;

    public void setCode(String code) {
        this.code = code;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
