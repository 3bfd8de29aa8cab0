/*
 * Supplies request IDs for tlog fields from DeviceManager. get() and newId() both look up
 * IdType.REQUEST_ID, while getFirstActiveEventRequestId() reads the separate
 * IdType.FIRST_ACTIVE_REQUEST_ID.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @deprecated 使用{@link DeviceManager}
 */
@Deprecated
public class RequestId extends FieldProvider.Provider<String> {
    @Override
    public String get() {
        return newId();
    }

    public static String newId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.REQUEST_ID);
    }

    /**
     * 用于事件激活的requestId
     */
    public static String getFirstActiveEventRequestId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.FIRST_ACTIVE_REQUEST_ID);
    }
}
