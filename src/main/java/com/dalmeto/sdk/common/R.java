package com.dalmeto.sdk.common;

/**
 * @hide
 */
public final class R {
    private R() {
    }
}
