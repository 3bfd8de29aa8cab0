/*
 * Lazily created and uncached; each read goes to XPref, so a value stored later is picked up at
 * once.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.util.persis.XPref;

/**
 * The doid the BFF handed out, as stored in XPref.
 */
@LazyLoad
public class DoidProvider extends AbsProvider<String> {
    @Override
    public String getValue() {
        return XPref.INSTANCE.getDoid();
    }
}
