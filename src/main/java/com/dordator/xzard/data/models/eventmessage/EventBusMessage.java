package com.dordator.xzard.data.models.eventmessage;

/**
 * EventBus message told apart by its tag: 1 after a prescription is voided, 2 after a
 * successful payment.
 */
public class EventBusMessage {
    private int tag;

    public EventBusMessage(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
