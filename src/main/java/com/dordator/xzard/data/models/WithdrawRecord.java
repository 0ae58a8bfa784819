/*
 * Wraps a list of withdrawals under docs; each record is read through getters only.
 */
package com.dordator.xzard.data.models;

import java.util.List;

/**
 * Payload of the withdraw record list.
 */
public class WithdrawRecord {
    /**
     * Has no initializer, so docs stays null when the payload carries no list.
     */
    private List<Record> docs;

    public List<Record> getDocs() {
        return docs;
    }

    /**
     * One withdrawal.
     */
    public static class Record {
        private String withdrawAccount;
        private double bonus;
        private String createTime;
        /** true when paid out, false while waiting. */
        private boolean withdrawStatus;

        public String getWithdrawAccount() {
            return withdrawAccount;
        }

        public double getBonus() {
            return bonus;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * A record whose status is missing also reads false, the same as one still waiting.
         */
        public boolean isWithdrawStatus() {
            return withdrawStatus;
        }
    }
}
