package com.dordator.xzard.data.models;

/**
 * Body of the register call (saveUser). platform is the client platform, "android" here;
 * roleType is "TCM" for a TCM doctor and null otherwise.
 */
public class AccountInfo {
    private String mobile;
    private String code;
    private String password;
    private String platform;
    private String roleType;

    public AccountInfo(String mobile, String code, String password, String platform) {
        this(mobile, code, password, platform, null);
    }

    public AccountInfo(String mobile, String code, String password, String platform, String roleType) {
        this.mobile = mobile;
        this.code = code;
        this.password = password;
        this.platform = platform;
        this.roleType = roleType;
    }
}
