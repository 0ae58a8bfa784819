package com.dordator.xzard.data.models;

/**
 * Answer of checkLogisticsInfo: whether the order has shipped, and a message to show when not.
 */
public class CheckLogisticsBean {
    private boolean shipStatus;
    private String message;

    public boolean isShipStatus() {
        return shipStatus;
    }

    public String getMessage() {
        return message;
    }
}
