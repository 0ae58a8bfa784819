package com.dordator.xzard.workflow.home.center;

/**
 * Posted on the RongCloud EventBus by {@link UpdatePriceActivity} after the doctor's consultation
 * fee has been saved; carries the new fee (0 means free).
 */
public class UpdatePriceEvent {

    private final float price;

    public UpdatePriceEvent(float price) {
        this.price = price;
    }

    public float getPrice() {
        return price;
    }
}
