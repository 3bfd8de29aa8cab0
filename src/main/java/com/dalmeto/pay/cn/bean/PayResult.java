/*
 * Immutable and without getters; its three fields are read only through reflection, as when it is
 * serialised.
 */
package com.dalmeto.pay.cn.bean;

/**
 * The router answer of a payment, serialised as {ret, msg, orderId}.
 */
public class PayResult {
    private final int ret;
    private final String msg;
    private final String orderId;

    public PayResult(int ret, String msg, String orderId) {
        this.ret = ret;
        this.msg = msg;
        this.orderId = orderId;
    }
}
