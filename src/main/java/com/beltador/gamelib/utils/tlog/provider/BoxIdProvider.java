/*
 * Supplies the box ID for tlog fields: get(), getId() and getIdImmediately() all end in one
 * DeviceManager lookup by IdType.BOX_ID, and hasEnv() asks that ID's provider. isBoxId() is a
 * separate check on any given string.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.text.TextUtils;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @deprecated 使用{@link DeviceManager}
 */
@Deprecated
public class BoxIdProvider extends FieldProvider.Provider<String> {
    public static void init() {
    }

    public static boolean hasEnv() {
        return DeviceManager.getDeviceInfo()
                .getProviderByType(IdType.BOX_ID)
                .hasEnv();
    }

    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        return getIdImmediately();
    }

    public static String getIdImmediately() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.BOX_ID);
    }

    public static boolean isBoxId(String id) {
        // True only for a non-empty string whose first character is 'b' or 'B': "B12" passes,
        // while "12b" and "" fail. The emptiness test comes first so charAt(0) is never reached on
        // an empty or null string.
        return !TextUtils.isEmpty(id) && (id.charAt(0) == 'b' || id.charAt(0) == 'B');
    }
}
