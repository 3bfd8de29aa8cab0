/*
 * Base fastjson mapping of the ret and msg fields of server answers.
 */
package com.dalmeto.sdk.device.info.remote;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Envelope of the server answers: ret 0 is success.
 */
public class BaseSvrResult {
    @JSONField(name = "ret")
    public int ret = -1;
    @JSONField(name = "msg")
    public String msg;

    public boolean isSuccess() {
        return ret == 0;
    }
}
