/*
 * Carries the purchase callback answer in public fields, with getters for the product data; money
 * and productamount are kept as text, not as numbers.
 */
package com.dalmeto.ad.analytics.applog.service;

/**
 * Answer of the Bytedance applog purchase callback: ret 0 is success; callback tells whether the
 * purchase is to be reported with the product data given here.
 */
public class BytedanceCallbackResult {
    /**
     * Starts at -1, so an answer that never sets ret leaves isSuccess false; only exactly 0 counts
     * as success.
     */
    public int ret = -1;
    public String msg;
    /**
     * Defaults to false, so a missing flag means the purchase is not reported.
     */
    public boolean callback;
    public String money;
    public String producttype;
    public String productname;
    public String productid;
    public String productamount;
    public String rechargetype;
    public String currency;

    public boolean isSuccess() {
        return ret == 0;
    }

    public boolean isCallback() {
        return callback;
    }

    public String getMoney() {
        return money;
    }

    public String getProductType() {
        return producttype;
    }

    public String getProductName() {
        return productname;
    }

    public String getProductId() {
        return productid;
    }

    public String getProductAmount() {
        return productamount;
    }

    public String getRechargeType() {
        return rechargetype;
    }

    public String getCurrency() {
        return currency;
    }
}
