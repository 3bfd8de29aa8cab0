/*
 * Deprecated field provider whose static getId() returns DeviceManager's SUB_PLAT_ID value as an
 * int on each call; get() autoboxes it to the declared Integer.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @deprecated 使用{@link DeviceManager}
 */
@Deprecated
public class SubPlatIdProvider extends FieldProvider.Provider<Integer> {

    @Override
    public Integer get() {
        return getId();
    }

    public static int getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.SUB_PLAT_ID);
    }
}
