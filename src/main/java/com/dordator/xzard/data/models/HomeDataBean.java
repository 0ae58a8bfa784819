/*
 * Holds two int counts, applyCount and rpCount, which stay zero when not set.
 */
package com.dordator.xzard.data.models;

public class HomeDataBean {
    public int applyCount;
    public int rpCount;
}
