/*
 * Adds token and refresh_token to BaseSvrResult. The getter and setter keep the underscore, so the
 * bean property name stays refresh_token.
 */
package com.beltador.gamelib.model.bean.result;

import com.beltador.gamelib.model.bean.BaseSvrResult;

public class RefreshTokenResult extends BaseSvrResult {

    private String token;
    private String refresh_token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
