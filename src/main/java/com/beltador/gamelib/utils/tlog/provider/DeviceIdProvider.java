/*
 * Supplies the device ID for tlog fields through DeviceManager by IdType.DEVICE_ID. init() asks
 * that ID's provider to initialize itself; because the method is synchronized, concurrent init()
 * calls run one at a time.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @deprecated 使用{@link DeviceManager}
 */
@Deprecated
public class DeviceIdProvider extends FieldProvider.Provider<String> {
    public static synchronized void init() {
        DeviceManager.getDeviceInfo()
                .getProviderByType(IdType.DEVICE_ID)
                .initialize();
    }

    @Override
    public String get() {
        return getId();
    }

    /**
     * TlogPersistent reads this when filling a missing first-install device ID.
     */
    public static String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.DEVICE_ID);
    }
}
