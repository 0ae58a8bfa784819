/*
 * Holds a message's text and its url, both read through getters only.
 */
package com.dordator.xzard.data.models;

/**
 * JSON content of a PinjiMessage (品级基因消息).
 */
public class PinJiBean {

    private String messageContent;
    private String messageUrl;

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageUrl() {
        return messageUrl;
    }
}
