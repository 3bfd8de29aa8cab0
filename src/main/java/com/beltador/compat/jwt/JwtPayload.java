/*
 * fastjson target for the claims of a JWT body; of those claims, only the expiry is mapped.
 */
package com.beltador.compat.jwt;

import com.alibaba.fastjson.annotation.JSONField;

public class JwtPayload {

    /**
     * The JWT "exp" claim, seconds since the epoch.
     */
    @JSONField(name = "exp")
    private long expirationTime;

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }
}
