/*
 * Pairs an array of names, read from the plural names key, with a type string; getName returns
 * that same array.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

public class ProfileInfo {
    @SerializedName("names")
    String[] name;
    @SerializedName("type")
    String type;

    public ProfileInfo(String[] name, String type){
        this.name = name;
        this.type = type;
    }

    public String[] getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
