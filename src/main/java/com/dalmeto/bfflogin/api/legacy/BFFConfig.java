/*
 * Defines the default headers of the login SDK. Each header name maps to a lambda or method
 * reference typed as TypeFactory, so values are produced when the factory is invoked, not when the
 * map is filled. LoginServiceManager passes this map to the RiskCtrl client through addHeader.
 */
package com.dalmeto.bfflogin.api.legacy;

import android.os.Build;

import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.dalmeto.sdk.bff.TypeFactory;
import com.dalmeto.sdk.util.Apps;

import java.util.HashMap;
import java.util.Map;

public class BFFConfig {

    /**
     * Filled once in the static block below; every caller receives this same map instance.
     */
    public static final Map<String, TypeFactory<?>> SDK_HEADERS = new HashMap<>();

    static {
        SDK_HEADERS.put("X-SDK-VERSION", () -> BuildConfig.SDK_VERSION);
        SDK_HEADERS.put("X-SDK-PLATFORM", () -> "android");
        // A bound method reference evaluates DALREMEX.getInstance() during class initialization;
        // only getChannel runs later.
        SDK_HEADERS.put("X-SDK-CHANNEL", DALREMEX.getInstance()::getChannel);
        SDK_HEADERS.put("X-SDK-DEVICE-ID", () -> {
            // Any Throwable from the device id lookup becomes null instead of propagating to the
            // request.
            try {
                return TLogUtil.Device.deviceId();
            } catch (Throwable err) {
                return null;
            }
        });
        // Yields an int rather than a String; the map's wildcard value type allows this.
        SDK_HEADERS.put("X-SDK-OS-VERSION", () -> Build.VERSION.SDK_INT);
        SDK_HEADERS.put("X-SDK-APP-VERSION", () -> Apps.getVersionName());
        SDK_HEADERS.put("X-SDK-DEVICE-BRAND", () -> Build.BRAND);
        SDK_HEADERS.put("X-SDK-DEVICE-MODEL", () -> Build.MODEL);
        SDK_HEADERS.put("X-SDK-FEATURE-FLAG", () -> "face_verify");
    }
}
