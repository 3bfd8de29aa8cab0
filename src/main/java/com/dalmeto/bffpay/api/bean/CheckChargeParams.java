/*
 * Request for the youth charge check: the shared fields plus preMoney, kept as text.
 */
package com.dalmeto.bffpay.api.bean;

public class CheckChargeParams extends ChargeParams {
    private String preMoney;

    public String getPreMoney() {
        return preMoney;
    }

    public void setPreMoney(String preMoney) {
        this.preMoney = preMoney;
    }
}
