/*
 * Groups the device snapshot getters, device, CPU, network, memory, display and disk, each
 * returning its own entity type.
 */
package com.dalmeto.sdk.device.info.api.core;

import com.dalmeto.sdk.device.info.api.entity.Cpu;
import com.dalmeto.sdk.device.info.api.entity.Device;
import com.dalmeto.sdk.device.info.api.entity.Disk;
import com.dalmeto.sdk.device.info.api.entity.Display;
import com.dalmeto.sdk.device.info.api.entity.Memory;
import com.dalmeto.sdk.device.info.api.entity.Network;

/**
 * @hide
 */
public interface IBasicInfo {

    Device getDevice();

    Cpu getCpu();

    Network getNetwork();

    Memory getMemory();

    Display getDisplay();

    Disk getDisk();
}
