package com.dordator.xzard.data.models;

/**
 * One shipping option of an order, as listed by the ship list call.
 */
public class LogisticsListBean {

    private String shipId;
    private String shipName;
    /** 运费规则说明 */
    private String rule;
    /** 运费 */
    private double freight;
    /** 包邮门槛: freight is waived when the order sum is above it */
    private double free;

    public String getShipId() {
        return shipId;
    }

    public String getShipName() {
        return shipName;
    }

    public String getRule() {
        return rule;
    }

    public double getFreight() {
        return freight;
    }

    public double getFree() {
        return free;
    }
}
