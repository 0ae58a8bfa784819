/*
 * Request body that Gson writes with the keys bonus and withdrawAccountId.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

public class WithdrawRequest {
    @SerializedName("bonus")
    int bonus;
    @SerializedName("withdrawAccountId")
    String withdrawAccountId;

    public int getBonus() {
        return bonus;
    }

    /**
     * getAccount and setAccount read and write withdrawAccountId, so the accessor name differs
     * from the JSON key.
     */
    public String getAccount() {
        return withdrawAccountId;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setAccount(String withdrawAccountId) {
        this.withdrawAccountId = withdrawAccountId;
    }
}
