package com.dordator.xzard.data.models;

/**
 * Each count is taken as sent; nothing here checks that receiveCount equals the sum of its parts.
 */
public class RpData {
    /**
     * 接收处方 = 待支付 + 已支付 + 已退款
     */
    public int receiveCount;
    /**
     * 发起处方
     */
    public int sendCount;
    //已退款处方
    public int refundedCount;
    //已支付处方
    public int paidCount;
}
