/*
 * Listener registered per IdType; it receives the id as a plain Object.
 */
package com.dalmeto.sdk.device.info.api.core;

/**
 * @hide
 */
public interface IdAcquirer {
    void onReceived(Object id);
}
