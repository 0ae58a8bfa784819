package com.dordator.xzard.data.models;

/**
 * A first-level district (province) with its second-level districts, as answered by getDistricts.
 */
public class FirstAddress {

    /** 地区编码 */
    private String value;
    /** 地区名称 */
    private String label;
    /** 下级地区; null when absent */
    private SecondAddress[] children;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public SecondAddress[] getChildren() {
        return children;
    }
}
