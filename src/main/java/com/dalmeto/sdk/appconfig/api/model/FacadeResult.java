/*
 * Envelope of a facade reply: the ret code, a message and typed data. All three are set once in
 * the constructor and only read afterwards.
 */
package com.dalmeto.sdk.appconfig.api.model;

public class FacadeResult<T> {
    private int ret;
    private String msg;
    private T data;

    public FacadeResult(int ret, String msg, T data) {
        this.ret = ret;
        this.msg = msg;
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
