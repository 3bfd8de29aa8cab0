/*
 * Gson model of a balance answer: a list of Balance entries under "balance", each holding a time
 * type and an amount.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBalanceResult {
    @SerializedName("balance")
    private List<Balance> balanceList;

    public List<Balance> getBalanceList() {
        return balanceList;
    }

    /**
     * type is one of QueueTimeType; amount is in ms.
     */
    public static class Balance {
        @SerializedName("type")
        private int type;
        /**
         * A long; for example, 90 minutes is 5400000.
         */
        @SerializedName("amount")
        private long amount;

        public int getType() {
            return type;
        }

        public long getAmount() {
            return amount;
        }
    }
}
