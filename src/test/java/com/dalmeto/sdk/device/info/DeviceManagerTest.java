/*
 * Checks that once the secure-settings android id is set and the device info is initialized, each
 * id type resolves to the expected value. Both android-id types echo the set value, and UUID is 32
 * lowercase hex digits. OAID is null, DEVICE_ID equals the android id after its own provider is
 * initialized, and PACK_TIME is a Long.
 */
package com.dalmeto.sdk.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    @Test
    public void idsByType() {
        Application app = RuntimeEnvironment.getApplication();
        // The id is written before initialize(), so the android-id values asserted below all come
        // from this one setting.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        IDeviceInfo info = DeviceManager.getDeviceInfo();
        info.initialize();

        assertEquals("a1b2c3d4e5f60718", info.getIdByType(IdType.ANDROID_ID));
        assertEquals("a1b2c3d4e5f60718", info.getIdByType(IdType.FIRST_INS_ANDROID_ID));
        assertTrue(info.<String>getIdByType(IdType.UUID).matches("[0-9a-f]{32}"));
        // no MSA sdk: no OAID, so the device id falls back to the android id
        assertNull(info.getIdByType(IdType.OAID));
        // DEVICE_ID is asserted only after its own provider is initialized; the earlier
        // info.initialize() is not relied on for it.
        info.getProviderByType(IdType.DEVICE_ID).initialize();
        assertEquals("a1b2c3d4e5f60718", info.getIdByType(IdType.DEVICE_ID));
        assertTrue(info.getIdByType(IdType.PACK_TIME) instanceof Long);
    }
}
