/*
 * Request for the youth charge report: the shared fields plus money, kept as text.
 */
package com.dalmeto.bffpay.api.bean;

public class ReportChargeParams extends ChargeParams {
    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
