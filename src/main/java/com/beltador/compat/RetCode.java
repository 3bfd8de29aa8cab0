/*
 * Named integer result codes, each exposing its numeric value as code.
 */
package com.beltador.compat;

public enum RetCode {
    NORMAL_CANCEL(-2);

    public final int code;

    RetCode(int code) {
        this.code = code;
    }
}
