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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShipChoose() {
        return shipChoose;
    }

    public void setShipChoose(String shipChoose) {
        this.shipChoose = shipChoose;
    }
}
