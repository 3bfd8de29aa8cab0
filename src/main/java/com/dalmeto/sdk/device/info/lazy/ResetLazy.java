/*
 * Adds one operation, reset, to the Lazy contract it extends.
 */
package com.dalmeto.sdk.device.info.lazy;

/**
 * @hide
 */
public interface ResetLazy<T> extends Lazy<T> {
    void reset();
}
