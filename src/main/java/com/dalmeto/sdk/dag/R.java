package com.dalmeto.sdk.dag;

/**
 * @hide
 */
public final class R {
    private R() {
    }
}
