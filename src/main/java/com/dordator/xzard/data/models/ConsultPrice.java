package com.dordator.xzard.data.models;

/**
 * The doctor's current consult price for a consumer; 0 or less means free.
 */
public class ConsultPrice {
    private float price;

    public float getPrice() {
        return price;
    }
}
