package com.dordator.xzard.data.models;

/**
 * The doctor's points: total, withdrawable and pending, as display text.
 */
public class BonusBeans {
    private String total;
    private String withdrawBouns;
    private String waitBouns;

    public String getTotal() {
        return total;
    }

    public String getWithdrawBouns() {
        return withdrawBouns;
    }

    public String getWaitBouns() {
        return waitBouns;
    }
}
