/*
 * Supplies a sequence number for tlog fields by reading IdType.SEQ_ID from DeviceManager's device
 * info.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @deprecated 使用{@link DeviceManager}
 */
@Deprecated
public class SeqId extends FieldProvider.Provider<Integer> {
    @Override
    public Integer get() {
        return getId();
    }

    public static int getId() {
        // The lookup result is unboxed to int, so a null result would throw a
        // NullPointerException. get() then boxes the value back into an Integer.
        return DeviceManager.getDeviceInfo()
                .getIdByType(IdType.SEQ_ID);
    }
}
