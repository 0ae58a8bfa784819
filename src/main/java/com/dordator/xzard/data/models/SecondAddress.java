package com.dordator.xzard.data.models;

/**
 * Second level of the region tree, a child of FirstAddress.
 */
public class SecondAddress {
    private String value;
    private String label;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
