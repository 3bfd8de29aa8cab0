/*
 * Supplies the Firebase ID for tlog fields: get() and getUid() read it from DeviceManager by
 * IdType.FIREBASE_ID, and hasEnv() asks that ID's provider whether it is available.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @deprecated 使用{@link DeviceManager}
 */
@Deprecated
public class FirebaseIdProvider extends FieldProvider.Provider<String> {
    public static void init() {
    }

    public static boolean hasEnv() {
        return DeviceManager.getDeviceInfo()
                .getProviderByType(IdType.FIREBASE_ID)
                .hasEnv();
    }

    @Override
    public String get() {
        return getUid();
    }

    /**
     * Synchronized on the class, so concurrent getUid() calls run one at a time; hasEnv() and
     * init() take no lock.
     */
    public static synchronized String getUid() {
        return DeviceManager.getDeviceInfo()
                .getIdByType(IdType.FIREBASE_ID);
    }
}
