package com.dordator.xzard.data.models;

/**
 * Payload of the SMS code request.
 */
public class SmsResult {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
