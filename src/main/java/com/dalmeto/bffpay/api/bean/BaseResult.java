/*
 * The envelope Gson reads every BFF pay answer into: a status code, a message, the typed payload
 * and the request id.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The BFF answer envelope.
 */
public class BaseResult<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("info")
    private String info;
    /**
     * Gson builds T from the type the call declares, such as InitResult for init.
     */
    @SerializedName("data")
    private T data;
    @SerializedName("request_id")
    private String requestId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }
}
