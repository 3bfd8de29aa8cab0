/*
 * Answer of getTradeStatus. tradeSuccess is true only for status 4, so an absent status, which
 * reads as 0, counts as not done.
 */
package com.dalmeto.bffpay.api.bean;

public class OrderStatus {
    /**
     * Status 4 is a paid and delivered order, as in the backend's v2 trade query.
     */
    private static final int STATUS_SUCCESS = 4;

    private int status;
    private String desc;

    public boolean tradeSuccess() {
        return status == STATUS_SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
