/*
 * Mutable form of the login envelope. Gson fills the fields by their JSON keys, and the setters
 * let code build or rewrite an envelope without a network answer.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The BFF answer: {code, info, data, request_id}; code 0 is success.
 */
public class BaseResult<T> {
    /**
     * If an answer has no code key, this field keeps Java's default 0, which reads the same as
     * success.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("info")
    private String info;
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

    public void setData(T data) {
        this.data = data;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
