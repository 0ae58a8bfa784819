package com.dordator.xzard.data.models;

/**
 * Result of submitting a discounted drug purchase.
 */
public class SendDisCutDrugsBean {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
