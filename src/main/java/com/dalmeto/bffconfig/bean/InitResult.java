/*
 * Holds the data part of the config-center init answer, read through BaseResult<InitResult>.
 */
package com.dalmeto.bffconfig.bean;

import com.google.gson.annotations.SerializedName;

public class InitResult {
    /** true: the server takes requests in clear text. */
    @SerializedName("ccr")
    private boolean ccr;

    public boolean isCcr() {
        return ccr;
    }
}
