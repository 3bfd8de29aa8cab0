/*
 * Passes the AppsFlyer ID through to the tlog field system: get() and getUid() read it from
 * DeviceManager's device info by IdType.APPSFLYER_ID, and hasEnv() asks that ID's provider whether
 * it is available. Nothing is cached here.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @deprecated 使用{@link DeviceManager}
 */
@Deprecated
public class AFUidProvider extends FieldProvider.Provider<String> {
    /**
     * Does nothing; the other methods do not depend on it being called.
     */
    public static void init() {
    }

    public static boolean hasEnv() {
        return DeviceManager.getDeviceInfo()
                .getProviderByType(IdType.APPSFLYER_ID)
                .hasEnv();
    }

    @Override
    public String get() {
        return getUid();
    }

    public static String getUid() {
        return DeviceManager.getDeviceInfo()
                .getIdByType(IdType.APPSFLYER_ID);
    }
}
