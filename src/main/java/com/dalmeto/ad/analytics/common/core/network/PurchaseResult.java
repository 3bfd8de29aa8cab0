/*
 * Holds the attribution answer in public fields; ret starts at -1, so isSuccess stays false unless
 * the answer sets it to exactly 0.
 */
package com.dalmeto.ad.analytics.common.core.network;

/**
 * Answer of the purchase attribution server: ret 0 is success; callback tells whether the
 * purchase is to be reported to the media.
 */
public class PurchaseResult {
    public int ret = -1;
    public String msg;
    public boolean callback;

    public boolean isSuccess() {
        return ret == 0;
    }

    public boolean isCallback() {
        return callback;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
