package com.dordator.xzard.data.models;

/**
 * Payload of the RongCloud token request.
 */
public class RongToken {
    private String token;

    public String getToken() {
        return token;
    }
}
