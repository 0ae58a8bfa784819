package com.dordator.xzard.data.models;

/**
 * A second-level medicine category.
 */
public class SecondMedicine {
    private String id;
    private String name;
}
