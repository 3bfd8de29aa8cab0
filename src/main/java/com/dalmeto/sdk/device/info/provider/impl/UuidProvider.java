/*
 * Lazily created and stateless; unlike SessionIdProvider it keeps nothing and calls
 * Utils.newCompactUUID on each read.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.Utils;

/**
 * A new compact (32 hex characters) id on every read.
 */
@LazyLoad
public class UuidProvider extends AbsProvider<String> {
    @Override
    public String getValue() {
        return Utils.newCompactUUID();
    }
}
