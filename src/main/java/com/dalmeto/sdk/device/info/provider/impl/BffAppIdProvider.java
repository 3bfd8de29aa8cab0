/*
 * Caches the app id from Bff, fetched on the first getValue, while setValue replaces the cache
 * with the text form of the value it is given.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;

@LazyLoad
public class BffAppIdProvider extends AbsProvider<String> {

    private String mBffAppId;

    @Override
    public String getValue() {
        // A null from Bff.getAppId() is not cached, so Bff is asked again on the next call.
        if (mBffAppId == null) {
            mBffAppId = Bff.getAppId();
        }
        return mBffAppId;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        mBffAppId = String.valueOf(value);
    }
}
