/*
 * The base of server answers, holding ret, msg and authstatus, with success judged from ret alone.
 */
package com.beltador.gamelib.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A legacy server answer: ret 0 is success.
 */
public class BaseSvrResult {

    private int ret;
    private String msg;
    private int authstatus;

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

    public int getAuthstatus() {
        return authstatus;
    }

    public void setAuthstatus(int authstatus) {
        this.authstatus = authstatus;
    }

    /**
     * serialize = false keeps this derived flag out of the JSON that fastjson writes.
     */
    @JSONField(serialize = false)
    public boolean isSuccess() {
        // Any non-zero ret counts as failure, including a negative one. An unset ret is 0 and so
        // reads as success.
        return ret == 0;
    }
}
