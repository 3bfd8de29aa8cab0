package com.dalmeto.sdk.device.info;

/**
 * @hide
 */
public final class R {
    private R() {
    }
}
