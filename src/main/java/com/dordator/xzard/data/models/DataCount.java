package com.dordator.xzard.data.models;

/**
 * A record total for a time span.
 */
public class DataCount {
    private int count;

    public int getCount() {
        return count;
    }
}
