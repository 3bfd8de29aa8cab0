/*
 * Data part of the bind-phone answer: the account type, a refresh token and the youth state. Gson
 * fills it, and it is read-only through getters.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

public class BindPhoneResult {
    @SerializedName("account_type")
    private int accountType;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("youth_msg")
    private YouthMsg youthMsg;

    public int getAccountType() {
        return accountType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public YouthMsg getYouthMsg() {
        return youthMsg;
    }
}
