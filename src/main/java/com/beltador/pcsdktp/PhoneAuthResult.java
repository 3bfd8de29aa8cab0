/*
 * Plain bean for the one-key phone route answers. ret defaults to 0, and msg and thirdMsg to null,
 * until set. The carrier details sit nested in a BaseResult rather than beside ret.
 */
package com.beltador.pcsdktp;

import com.beltador.gamelib.model.bean.result.BaseResult;

/**
 * The answer of the one-key phone routes: ret/msg, plus the carrier SDK's own code and message.
 */
public class PhoneAuthResult {
    private int ret;
    private String msg;
    private BaseResult thirdMsg;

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

    public BaseResult getThirdMsg() {
        return thirdMsg;
    }

    public void setThirdMsg(BaseResult thirdMsg) {
        this.thirdMsg = thirdMsg;
    }
}
