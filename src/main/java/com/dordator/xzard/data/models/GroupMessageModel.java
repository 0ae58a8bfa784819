package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Body of sendGroupMessage: the text sent to each listed patient.
 */
public class GroupMessageModel {

    private List<String> consumerId;
    private String text;

    public List<String> getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(List<String> consumerId) {
        this.consumerId = consumerId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
