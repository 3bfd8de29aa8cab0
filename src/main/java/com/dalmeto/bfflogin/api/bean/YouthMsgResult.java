/*
 * Wraps YouthMsg under the youth_msg key, the way the anti-addiction and check-login answers nest
 * it.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

public class YouthMsgResult {
    @SerializedName("youth_msg")
    private YouthMsg youthMsg;

    public YouthMsg getYouthMsg() {
        return youthMsg;
    }
}
