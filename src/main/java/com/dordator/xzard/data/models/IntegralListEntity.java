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

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }
}
