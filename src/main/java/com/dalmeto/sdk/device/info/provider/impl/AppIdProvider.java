/*
 * Lazily created; each read asks AppUtil again and turns the id into text with String.valueOf, so
 * nothing is cached here.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;

/**
 * The client id set from the init params, else U8_APPID of the developer config.
 */
@LazyLoad
public class AppIdProvider extends AbsProvider<String> {
    @Override
    public String getValue() {
        return String.valueOf(AppUtil.getAppId());
    }
}
