/*
 * Gson-mapped reply of the token renewal call, exposing its refresh_token field.
 */
package com.beltador.compat.login;

import com.google.gson.annotations.SerializedName;

public class RenewResult {

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }
}
