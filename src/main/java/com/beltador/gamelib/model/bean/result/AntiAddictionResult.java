/*
 * A login answer that adds the youth check result to the fields of AuthLoginResult.
 */
package com.beltador.gamelib.model.bean.result;

import com.beltador.gamelib.model.bean.AuthLoginResult;

public class AntiAddictionResult extends AuthLoginResult {

    private YouthResult youthMsg;

    public YouthResult getYouthMsg() {
        return youthMsg;
    }

    public void setYouthMsg(YouthResult youthMsg) {
        this.youthMsg = youthMsg;
    }

    /**
     * A camel-case alias that returns the same value as getAccounttype. As a getter, it also makes
     * fastjson write an accountType key.
     */
    public int getAccountType() {
        return getAccounttype();
    }
}
