package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Body of sendGroupMessage: the text sent to each listed patient, and the ids of the promotional
 * drugs sent with it (none when null).
 */
public class GroupMessageModel {

    private List<String> consumerId;
    private String text;
    private List<String> promotions;

    public List<String> getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(List<String> consumerId) {
        this.consumerId = consumerId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<String> promotions) {
        this.promotions = promotions;
    }
}
