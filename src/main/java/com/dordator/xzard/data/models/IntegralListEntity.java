package com.dordator.xzard.data.models;

/**
 * One points (积分) record of the bonus detail list.
 */
public class IntegralListEntity {

    /** 说明 */
    private String text;
    private String date;
    /** "in" for points gained; anything else is shown as spent */
    private String direction;
    /** 积分 */
    private int bonus;

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getDirection() {
        return direction;
    }

    public int getBonus() {
        return bonus;
    }
}
