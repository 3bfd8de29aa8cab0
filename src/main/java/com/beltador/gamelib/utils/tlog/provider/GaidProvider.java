/*
 * Supplies the advertising ID for tlog fields: get() and getGaid() read it from DeviceManager by
 * IdType.GAID, and hasEnv() asks that ID's provider whether it is available.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @deprecated 使用{@link DeviceManager}
 */
@Deprecated
public class GaidProvider extends FieldProvider.Provider<String> {

    public static void init() {
    }

    public static String getGaid() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.GAID);
    }

    @Override
    public String get() {
        return getGaid();
    }

    /**
     * Only this method is synchronized, so concurrent hasEnv() calls run one at a time.
     */
    public static synchronized boolean hasEnv() {
        return DeviceManager.getDeviceInfo()
                .getProviderByType(IdType.GAID)
                .hasEnv();
    }
}
