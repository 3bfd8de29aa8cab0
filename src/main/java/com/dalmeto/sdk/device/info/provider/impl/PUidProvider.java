/*
 * Derives a UUID from hashes of build properties on every read; it is computed fresh and never
 * stored.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.os.Build;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;

import java.util.UUID;

/**
 * Pseudo-unique id from the build properties, so it stays the same across reinstalls; the last
 * fallback of DEVICE_ID.
 */
@LazyLoad
public class PUidProvider extends AbsProvider<String> {
    @Override
    public String getValue() {
        String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        // The hash of the joined build fields fills the high 64 bits and the fingerprint hash the
        // low ones. Each int is sign-extended to long, so equal build values always give the same
        // string.
        return new UUID(build.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }
}
