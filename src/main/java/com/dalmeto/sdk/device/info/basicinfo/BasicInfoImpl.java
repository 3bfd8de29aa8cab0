/*
 * Gathers device facts for the basic-info API. Device and Network come back as dynamic proxies,
 * and ComplianceHandler routes each of their calls to a real or a placeholder object, depending on
 * whether ProviderManager has been initialized. CPU, display and disk facts are copied into plain
 * entity objects when their getter runs. Memory is a fresh MemoryImpl on each call.
 */
package com.dalmeto.sdk.device.info.basicinfo;

import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.core.IBasicInfo;
import com.dalmeto.sdk.device.info.api.entity.Cpu;
import com.dalmeto.sdk.device.info.api.entity.Device;
import com.dalmeto.sdk.device.info.api.entity.Disk;
import com.dalmeto.sdk.device.info.api.entity.Display;
import com.dalmeto.sdk.device.info.api.entity.Memory;
import com.dalmeto.sdk.device.info.api.entity.Network;
import com.dalmeto.sdk.device.info.util.DeviceUtils;

import java.lang.reflect.Proxy;

public class BasicInfoImpl implements IBasicInfo {

    @Override
    public Device getDevice() {
        // The real-or-placeholder choice happens on each method call, not here. A Device obtained
        // before ProviderManager.initialize therefore starts returning real values once
        // initialization has begun.
        ComplianceHandler handler = new ComplianceHandler(new ComplianceDeviceImpl(), new NonComplianceDeviceImpl());
        // The proxy implements only the Device interface. It can be cast to Device but not to
        // ComplianceDeviceImpl.
        return (Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[]{Device.class}, handler);
    }

    @Override
    public Cpu getCpu() {

        // Unlike Device and Network, these values are not gated on initialization. They are a
        // snapshot taken now, so a caller needing current values must call getCpu again.
        Cpu cpu = new Cpu();
        cpu.setCoreCount(SystemUtils.Cpu.getCpuCount());
        cpu.setFrequency(SystemUtils.Cpu.getCpuFreq());
        cpu.setFrequencyFormat(SystemUtils.Cpu.getCpuFreqFormat());
        cpu.setHardware(SystemUtils.Cpu.cpuHardware());
        cpu.setFamilyName(SystemUtils.Cpu.getCpuFamilyName());

        return cpu;
    }

    @Override
    public Network getNetwork() {
        ComplianceHandler handler = new ComplianceHandler(new ComplianceNetworkImpl(), new NonComplianceNetworkImpl());
        return (Network) Proxy.newProxyInstance(Network.class.getClassLoader(), new Class[]{Network.class}, handler);
    }

    @Override
    public Memory getMemory() {

        return new MemoryImpl();

    }

    @Override
    public Display getDisplay() {
        // Width, height and density come from SystemUtils, while brightness comes from
        // DeviceUtils. All four are read once, at this call.
        Display display = new Display();
        display.setWidth(SystemUtils.Display.width());
        display.setHeight(SystemUtils.Display.height());
        display.setDensityDpi(SystemUtils.Display.densityDpi());

        display.setBrightness(DeviceUtils.brightness());
        return display;
    }

    @Override
    public Disk getDisk() {
        Disk disk = new Disk();
        disk.setTotalSize(SystemUtils.Disk.diskSize());
        disk.setResidualSize(SystemUtils.Disk.diskFreeSize());
        return disk;
    }
}
