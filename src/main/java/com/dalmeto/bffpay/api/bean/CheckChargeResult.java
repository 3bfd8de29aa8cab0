/*
 * Answer of the youth charge check; an absent limit reads as 0, meaning no overrun.
 */
package com.dalmeto.bffpay.api.bean;

/**
 * The youth charge check: a nonzero limit means the charge goes over what the account may spend.
 */
public class CheckChargeResult {
    private int limit;

    public int getLimit() {
        return limit;
    }
}
