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

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }
}
