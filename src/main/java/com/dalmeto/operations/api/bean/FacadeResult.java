/*
 * Mutable result triple. The no-argument constructor leaves ret at 0, which reads as success until
 * setRet changes it.
 */
package com.dalmeto.operations.api.bean;

/**
 * What the operations service hands its callers: ret 0 on success, else the server's or the
 * client's error code.
 */
public class FacadeResult<T> {
    private int ret;
    private String msg;
    private T data;

    public FacadeResult() {
    }

    public FacadeResult(int ret, String msg, T data) {
        this.ret = ret;
        this.msg = msg;
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * data has no setter, so from code it is given only through the three-argument constructor.
     */
    public T getData() {
        return data;
    }
}
