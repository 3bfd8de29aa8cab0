/*
 * One entry of InitResult's currencies: a currency code, plus the format, symbol and side used to
 * show an amount in it.
 */
package com.dalmeto.bffpay.api.bean;

/**
 * How an amount in one currency is shown: format holds one %s for the amount; align 0 puts the
 * symbol before it, 1 after it.
 */
public class CurrencyDetail {
    private String code;
    private String format;
    /**
     * An absent align reads as 0, which puts the symbol before the amount.
     */
    private int align;
    private String symbol;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
