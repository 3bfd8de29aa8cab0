/*
 * The id is made once when the class is initialized and kept in a static field, so every instance
 * and read returns the same compact UUID until the process ends.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.Utils;

/**
 * One id per process, i.e. per app session.
 */
@LazyLoad
public class SessionIdProvider extends AbsProvider<String> {

    private static final String sSessionId = Utils.newCompactUUID();

    @Override
    public String getValue() {
        return sSessionId;
    }
}
