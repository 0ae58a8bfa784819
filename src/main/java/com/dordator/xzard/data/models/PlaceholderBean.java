/*
 * Carries a single text value and has no logic.
 */
package com.dordator.xzard.data.models;

/**
 * 占位数据
 */

public class PlaceholderBean {
    public String text;
}
