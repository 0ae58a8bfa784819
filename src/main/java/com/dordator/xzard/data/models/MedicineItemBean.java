/*
 * Holds a category's id, name and description; only name and description have getters.
 */
package com.dordator.xzard.data.models;

/**
 * A first-level medicine category.
 */
public class MedicineItemBean {

    private String id;
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
