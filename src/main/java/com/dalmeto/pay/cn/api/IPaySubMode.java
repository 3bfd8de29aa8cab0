/*
 * A provider is set up through init with its charge config, matched by charge type, and then asked
 * to pay.
 */
package com.dalmeto.pay.cn.api;

/**
 * A pay provider, picked by the charge type of the order.
 */
public interface IPaySubMode {
    void init(String chargeConfig);

    boolean isMatchedByChargeType(String chargeType);

    /**
     * payInfo is the order's extra from the server, as the provider takes it.
     */
    void pay(String payInfo, IPayCallback payCallback);
}
