/*
 * Deprecated field provider whose get() returns the static getAid(), which reads DeviceManager's
 * AD_ID value on every call with nothing cached, so callers can skip the instance.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @deprecated 使用{@link DeviceManager}
 */
@Deprecated
public class AidProvider extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return getAid();
    }

    public static String getAid() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.AD_ID);
    }
}
