/*
 * Keeps a GAID under the FIRST_INS_GAID key and reads it back from SharedPreferUtils.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.SharedPreferUtils;
import com.dalmeto.sdk.device.info.util.Utils;

@LazyLoad
public class FirstInsGaidProvider extends AbsProvider<String> {

    private static final String storeKey = IdType.FIRST_INS_GAID.getType();

    static {
        // Registered once, when the class loads; each non-null id is passed as text to
        // Utils.persistenceId together with the key.
        ProviderManager.getInstance().register(IdType.GAID, id -> {
            if (id != null) {
                Utils.persistenceId(storeKey, String.valueOf(id));
            }
        });
    }

    @Override
    public String getValue() {
        // Returns null while nothing is stored under the key.
        return SharedPreferUtils.getString(storeKey, null);
    }
}
