/*
 * Keeps the first valid BOX_ID under the FIRST_INS_BOX_ID key. A callback registered at class load
 * writes a dispatched id only when the stored value fails Utils.isBoxId and the new one passes, so
 * a valid stored id is never replaced.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.SharedPreferUtils;
import com.dalmeto.sdk.device.info.util.Utils;

@LazyLoad
public class FirstInsBoxIdProvider extends AbsProvider<String> {

    private static final String storeKey = IdType.FIRST_INS_BOX_ID.getType();

    static {
        ProviderManager.getInstance().register(IdType.BOX_ID, id -> {
            if (id != null) {
                String value = String.valueOf(id);
                if (!Utils.isBoxId(SharedPreferUtils.getString(storeKey, null)) && Utils.isBoxId(value)) {
                    DLog.i(String.format("persistence %s = %s", storeKey, value));
                    SharedPreferUtils.putString(storeKey, value);
                }
            }
        });
    }

    @Override
    public String getValue() {
        // An invalid stored value is removed but still returned by this call; the next call finds
        // no key and returns null.
        if (SharedPreferUtils.contains(storeKey)) {
            String boxId = SharedPreferUtils.getString(storeKey, null);
            if (!Utils.isBoxId(boxId)) {
                SharedPreferUtils.remove(storeKey);
            }
            return boxId;
        }
        return null;
    }
}
