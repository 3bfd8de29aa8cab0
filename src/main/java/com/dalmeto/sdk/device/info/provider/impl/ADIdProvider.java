/*
 * Exposes an AD_ID that mirrors GAID or OAID, chosen by Utils.getOversea(). The constructor
 * registers a callback for the chosen type that re-dispatches each id it receives as AD_ID.
 * getValue reads the chosen type back from the ProviderManager singleton.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.Utils;

@LazyLoad
public class ADIdProvider extends AbsProvider<String> {

    private ProviderManager mProviderManager;

    public ADIdProvider() {
        mProviderManager = ProviderManager.getInstance();
        if (Utils.getOversea()) {
            mProviderManager.register(IdType.GAID, id -> mProviderManager.dispatchId(IdType.AD_ID, id));
        } else {
            mProviderManager.register(IdType.OAID, id -> mProviderManager.dispatchId(IdType.AD_ID, id));
        }
    }

    @Override
    public String getValue() {
        // The flag is checked again on every call rather than cached, so the source follows
        // Utils.getOversea() at call time.
        return Utils.getOversea() ? (String) mProviderManager.getIdByType(IdType.GAID) :
                (String) mProviderManager.getIdByType(IdType.OAID);
    }
}
