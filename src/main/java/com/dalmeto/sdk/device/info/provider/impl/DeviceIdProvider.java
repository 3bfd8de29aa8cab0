/*
 * Keeps one persistent device id. onInitialize reuses the id stored in XPref when
 * Utils.isEffectiveId accepts it; otherwise it derives an id from other ids and stores it. In both
 * cases it dispatches the result as DEVICE_ID. getValue returns the in-memory id, or adopts a
 * valid stored one if initialization has not run.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.persis.XPref;

@LazyLoad(autoInit = false)
public class DeviceIdProvider extends AbsProvider<String> {

    private volatile String deviceId;

    @Override
    public String getValue() {
        // An invalid stored id is not adopted, so getValue can return null before onInitialize
        // runs.
        if (deviceId != null) return deviceId;

        String id = XPref.getDeviceId();
        if (Utils.isEffectiveId(id)) {
            deviceId = id;
        }
        return deviceId;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        if (deviceId == null) {
            String id = XPref.getDeviceId();
            if (!Utils.isEffectiveId(id)) {
                id = getNotCachedId();
                XPref.setDeviceId(id);
            } else {
                DLog.d("DeviceIdProvider getId from cache: " + id);
            }

            DLog.d("init deviceId: " + id);
            deviceId = id;
            ProviderManager.getInstance().dispatchId(IdType.DEVICE_ID, deviceId);
        }
    }

    /**
     * Tries OAID, then ANDROID_ID, keeping each only if Utils.isEffectiveId accepts it. PUID is
     * taken last without that check, so the result may still be null or ineffective, and
     * onInitialize stores it as it is.
     */
    public String getNotCachedId() {
        String nativeId = (String) ProviderManager.getInstance().getIdByType(IdType.OAID);
        if (!Utils.isEffectiveId(nativeId)) {
            nativeId = (String) ProviderManager.getInstance().getIdByType(IdType.ANDROID_ID);
            if (!Utils.isEffectiveId(nativeId)) {
                // 取不到 OAID 和 ANDROID_ID，PUID 来兜底
                nativeId = (String) ProviderManager.getInstance().getIdByType(IdType.PUID);
            }
        }

        DLog.d("DeviceIdProvider getNotCachedId: " + nativeId);
        return nativeId;
    }
}
