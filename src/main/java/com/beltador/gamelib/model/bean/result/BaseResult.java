/*
 * Holds a route answer's ret code, message and optional payload, and turns itself into the JSON
 * text the game receives through fastjson. Success is read as ret 0, and that flag is kept out of
 * the JSON.
 */
package com.beltador.gamelib.model.bean.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A route result as the game receives it: ret (0 for success), msg and optional data.
 */
public class BaseResult implements Serializable {

    private int ret;
    private String msg;
    private Object data;

    public BaseResult() {
    }

    public BaseResult(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Without serialize = false, fastjson would treat isSuccess as a bean getter and add a success
     * key to every answer.
     */
    @JSONField(serialize = false)
    public boolean isSuccess() {
        return ret == 0;
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }
}
