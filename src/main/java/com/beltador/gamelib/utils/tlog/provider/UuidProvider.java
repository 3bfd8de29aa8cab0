/*
 * Supplies UUIDs for tlog fields. get() and newId() read IdType.UUID from DeviceManager, while
 * newCompatId() generates an ID locally.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

import java.util.UUID;

/**
 * @deprecated 使用{@link DeviceManager}
 */
@Deprecated
public class UuidProvider extends FieldProvider.Provider<String> {
    @Override
    public String get() {
        return newId();
    }

    public static String newId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.UUID);
    }

    /**
     * Creates a random UUID locally without calling DeviceManager and strips its four hyphens,
     * turning the 36-character form into 32 hex digits.
     */
    public static String newCompatId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
