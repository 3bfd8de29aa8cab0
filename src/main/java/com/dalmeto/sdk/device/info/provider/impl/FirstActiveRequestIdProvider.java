/*
 * Persists one UUID through SharedPreferUtils, using the type string of FIRST_ACTIVE_REQUEST_ID as
 * the storage key.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.SharedPreferUtils;
import com.dalmeto.sdk.device.info.util.Utils;

/**
 * Request id of the first activation event: made once and kept for every later launch.
 */
@LazyLoad
public class FirstActiveRequestIdProvider extends AbsProvider<String> {

    private static final String storeKey = IdType.FIRST_ACTIVE_REQUEST_ID.getType();

    /**
     * Synchronized so two first reads on this instance cannot each store a different id; the
     * second finds the value the first stored.
     */
    @Override
    public synchronized String getValue() {
        String id = SharedPreferUtils.getString(storeKey, null);
        // Only null triggers creation; any stored value is returned unchanged from then on.
        if (id == null) {
            id = Utils.newUUID();
            SharedPreferUtils.putString(storeKey, id);
        }
        return id;
    }
}
