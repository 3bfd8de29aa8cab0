/*
 * There is no getter, so data is read only through reflection, such as a JSON serialiser.
 */
package com.dalmeto.pay.cn.bean;

/**
 * Carries a payload as the "data" of a router answer.
 */
public class ObjectResult {
    private final Object data;

    public ObjectResult(Object data) {
        this.data = data;
    }
}
