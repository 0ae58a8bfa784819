package com.dordator.xzard.data.models.params;

/**
 * Body of the pay-order calls and of the order address update.
 */
public class PayRequestModel {
    private String orderId;
    /** JSON text with phone, name and fulltext. */
    private String address;
    /** Id of the chosen shipping option. */
    private String shipChoose;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setShipChoose(String shipChoose) {
        this.shipChoose = shipChoose;
    }
}
