package com.dordator.xzard.data.models;

/**
 * Body of the password login (POST /wmapi/login).
 */
public class PwdLoginRequest {

    private String phone;
    private String password;
    /** 客户端平台, "android" */
    private String platform;

    public PwdLoginRequest(String phone, String password, String platform) {
        this.phone = phone;
        this.password = password;
        this.platform = platform;
    }
}
