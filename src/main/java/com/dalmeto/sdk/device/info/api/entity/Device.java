/*
 * Read-only device description giving the user agent, the OS version and whether it runs on an
 * emulator.
 */
package com.dalmeto.sdk.device.info.api.entity;

public interface Device {
    String userAgent();

    String osVersion();

    boolean isEmulator();
}
