/*
 * Login-module copy of the init answer with the single ccr flag.
 */
package com.dalmeto.bfflogin.imp.bean;

import com.google.gson.annotations.SerializedName;

public class InitResult {
    @SerializedName("ccr")
    private boolean ccr;

    public boolean isCcr() {
        return ccr;
    }
}
