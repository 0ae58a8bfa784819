package com.dordator.xzard.data.models;

/**
 * A row of the points statistics, read through its fields.
 */
public class BonusRecords {
    public String name;
    public String times;
    public String bonus;
}
