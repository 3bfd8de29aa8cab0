/*
 * Order data inside CreateOrderResult: the backend order id, its sign, the account id, the
 * provider's JSON payload, the pay notify URL and the channel's order id. Every field is text with
 * a setter, and an absent field reads as null.
 */
package com.dalmeto.bffpay.api.bean;

public class OrderInfo {
    private String orderId;
    private String sign;
    private String accntId;
    /**
     * JSON text for the pay provider (WeChat pay request, Alipay order string, or the QR code).
     */
    private String orderExtra;
    private String payNotifyUrl;
    private String channelOrderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The sign is kept as sent; this class neither computes nor checks it.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAccntId() {
        return accntId;
    }

    public void setAccntId(String accntId) {
        this.accntId = accntId;
    }

    public String getOrderExtra() {
        return orderExtra;
    }

    public void setOrderExtra(String orderExtra) {
        this.orderExtra = orderExtra;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }
}
