/*
 * Deprecated field provider whose get() and static getId() both return DeviceManager's SESSION_ID
 * value, looked up again on each call; the static form needs no instance.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @deprecated 使用{@link DeviceManager}
 */
@Deprecated
public class SessionIdProvider extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.SESSION_ID);
    }
}
