/*
 * Two memory readings as longs, the app's own and the device total.
 */
package com.dalmeto.sdk.device.info.api.entity;

public interface Memory {
    long appMem();

    long totalMem();
}
