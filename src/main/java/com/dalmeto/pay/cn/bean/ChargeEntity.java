/*
 * Mutable bean that gathers one order's inputs; each field is set and read through its own
 * accessor pair, with no checks.
 */
package com.dalmeto.pay.cn.bean;

import com.dalmeto.bffpay.api.bean.OrderInfo;

/**
 * An order on its way to a provider: what the game asked for, the server's order and the charge
 * type chosen.
 */
public class ChargeEntity {
    /**
     * The game's request, as parsed from its JSON.
     */
    private PayData paydata;
    /**
     * The server's order for this purchase.
     */
    private OrderInfo orderInfo;
    /**
     * The value providers test in IPaySubMode.isMatchedByChargeType.
     */
    private String chargeType;
    private String platform;
    private String channelParams;

    public PayData getPaydata() {
        return paydata;
    }

    public void setPaydata(PayData paydata) {
        this.paydata = paydata;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getChannelParams() {
        return channelParams;
    }

    public void setChannelParams(String channelParams) {
        this.channelParams = channelParams;
    }
}
