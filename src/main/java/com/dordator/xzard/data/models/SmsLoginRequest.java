package com.dordator.xzard.data.models;

/**
 * Body of the SMS code login. The values are fixed by the constructor.
 */
public class SmsLoginRequest {
    private String mobile;
    private String code;
    /** The client platform, "android" from this app. */
    private String platform;

    public SmsLoginRequest(String mobile, String code, String platform) {
        this.mobile = mobile;
        this.code = code;
        this.platform = platform;
    }
}
