/*
 * Answer of createOrder: the OrderInfo used for paying, plus youthCharge as an untyped map.
 */
package com.dalmeto.bffpay.api.bean;

import java.util.Map;

public class CreateOrderResult {
    private OrderInfo orderInfo;
    /**
     * The youth limit data, sent when the order goes over it.
     */
    private Map youthCharge;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public Map getYouthCharge() {
        return youthCharge;
    }
}
