/*
 * Lazily created and stateless; each getValue asks Utils.newUUID, so each read is a separate id.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.Utils;

/**
 * A new id on every read.
 */
@LazyLoad
public class RequestIdProvider extends AbsProvider<String> {
    @Override
    public String getValue() {
        return Utils.newUUID();
    }
}
