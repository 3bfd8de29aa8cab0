/*
 * Answer of IBffPay.init, the call that the network API sends in clear text; ccr decides the calls
 * after it.
 */
package com.dalmeto.bffpay.api.bean;

/**
 * The pay init answer: whether later calls go in clear text, the pay environment ("debug" or
 * "release") and the currencies the server formats itself.
 */
public class InitResult {
    private boolean ccr;
    private String payEnv;
    /**
     * Null when the answer has no currencies.
     */
    private CurrencyDetail[] currencies;

    public boolean isCcr() {
        return ccr;
    }

    public String getPayEnv() {
        return payEnv;
    }

    public CurrencyDetail[] getCurrencies() {
        return currencies;
    }
}
