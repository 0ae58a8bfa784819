/*
 * Category entry with a display name, an id read from the categoryId key and an optional icon
 * resource id.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

public class ParentCategroyBean {
    public static final String COMMONLY_USED_TYPE = "commonly_used_type";
    public static final String COLLECT_TYPE = "collect_type";

    public String name;
    @SerializedName("categoryId")
    public String id;

    /**
     * Takes id first, while the three-argument constructor takes name first; swapping them stores
     * the id as the name.
     */
    public ParentCategroyBean(String id, String name) {
        this.name = name;
        this.id = id;
    }

    public int iconResId;

    public ParentCategroyBean(String name, String id, int iconResId) {
        this.name = name;
        this.id = id;
        this.iconResId = iconResId;
    }
}
