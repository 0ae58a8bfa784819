package com.dordator.xzard.data.models;

/**
 * Answer of register and login: the auth token, the account id and the role type.
 */
public class AccountToken {
    private String id;
    private String token;
    private String roleType;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getRoleType() {
        return roleType;
    }
}
