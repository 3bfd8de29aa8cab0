/*
 * Supplies the OAID for tlog fields: get() and getOaid() read it from DeviceManager by
 * IdType.OAID, and hasEnv() asks that ID's provider whether it is available.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @deprecated 使用 {@link DeviceManager}
 */
@Deprecated
public class OaidProvider extends FieldProvider.Provider<String> {
    public static void init() {
    }

    public static boolean hasEnv() {
        return DeviceManager.getDeviceInfo()
                .getProviderByType(IdType.OAID)
                .hasEnv();
    }

    public static String getOaid() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.OAID);
    }

    /**
     * Applies the shared FieldProvider.Provider.isEffectiveId rule, so an OAID is judged valid in
     * the same way TlogPersistent judges its stored device and box IDs.
     */
    public static boolean isEffectiveId(String oaid) {
        return FieldProvider.Provider.isEffectiveId(oaid);
    }

    @Override
    public String get() {
        return getOaid();
    }
}
