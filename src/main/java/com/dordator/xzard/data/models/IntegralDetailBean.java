/*
 * One entry with text, direction, date, type and bonus, where even bonus is held as a string.
 */
package com.dordator.xzard.data.models;

public class IntegralDetailBean {

    public String text;
    public String direction;
    public String date;
    public String type;
    public String bonus;
}
