/*
 * Declares device, network, CPU, memory, display, disk, time and identifier queries as an
 * interface without bodies. Every method carries an @InvokeStatic annotation that names a static
 * method (api) and the class holding it (target). A method's return type and parameters therefore
 * need to line up with the named static method. Most methods reuse the target's method name, but
 * several do not, so the annotation, not the interface method name, decides which static method is
 * meant.
 */
package com.dalmeto.tlog;

import android.util.DisplayMetrics;

import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.AidProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.RequestId;
import com.beltador.gamelib.utils.tlog.provider.SessionIdProvider;
import com.beltador.gamelib.utils.tlog.provider.SubPlatIdProvider;
import com.beltador.gamelib.utils.tlog.provider.UuidProvider;

public interface TLogInvocation {

    /**
     * These nine entries all target TLogUtil.Device, and each api equals the method name.
     */
    @InvokeStatic(api = "androidId", target = TLogUtil.Device.class)
    String androidId();

    @InvokeStatic(api = "brand", target = TLogUtil.Device.class)
    String brand();

    @InvokeStatic(api = "imei", target = TLogUtil.Device.class)
    String imei();

    @InvokeStatic(api = "serialId", target = TLogUtil.Device.class)
    String serialId();

    @InvokeStatic(api = "model", target = TLogUtil.Device.class)
    String model();

    @InvokeStatic(api = "os", target = TLogUtil.Device.class)
    String os();

    @InvokeStatic(api = "systemVersion", target = TLogUtil.Device.class)
    String systemVersion();

    @InvokeStatic(api = "isEmulator", target = TLogUtil.Device.class)
    boolean isEmulator();

    @InvokeStatic(api = "deviceId", target = TLogUtil.Device.class)
    String deviceId();

    /**
     * The four GPU entries add Gpu to their names while the api keeps the target's own name, e.g.
     * getGpuVendor is bound to getVendor on TLogUtil.Gpu.
     */
    @InvokeStatic(api = "getVendor", target = TLogUtil.Gpu.class)
    String getGpuVendor();

    @InvokeStatic(api = "getRenderer", target = TLogUtil.Gpu.class)
    String getGpuRenderer();

    @InvokeStatic(api = "getVersion", target = TLogUtil.Gpu.class)
    String getGpuVersion();

    @InvokeStatic(api = "getExtensions", target = TLogUtil.Gpu.class)
    String getGpuExtensions();

    /**
     * Returns the Android DisplayMetrics type, unlike the plain int width, height and densityDpi
     * entries further down that also target TLogUtil.Display.
     */
    @InvokeStatic(api = "getMetrics", target = TLogUtil.Display.class)
    DisplayMetrics getMetrics();

    /**
     * Thirteen network entries follow, all targeting TLogUtil.Net. Their return types mix String,
     * boolean and int, each set to match its static method.
     */
    @InvokeStatic(api = "getMacAddress", target = TLogUtil.Net.class)
    String getMacAddress();

    @InvokeStatic(api = "xg", target = TLogUtil.Net.class)
    String xg();

    @InvokeStatic(api = "isWifiConnect", target = TLogUtil.Net.class)
    boolean isWifiConnect();

    @InvokeStatic(api = "getDbm", target = TLogUtil.Net.class)
    int getDbm();

    @InvokeStatic(api = "isUsingProxyIp", target = TLogUtil.Net.class)
    boolean isUsingProxyIp();

    @InvokeStatic(api = "dns", target = TLogUtil.Net.class)
    String dns();

    @InvokeStatic(api = "proxy", target = TLogUtil.Net.class)
    int proxy();

    @InvokeStatic(api = "getIpv6", target = TLogUtil.Net.class)
    String getIpv6();

    @InvokeStatic(api = "getIpv4", target = TLogUtil.Net.class)
    String getIpv4();

    @InvokeStatic(api = "wifiRssi", target = TLogUtil.Net.class)
    int wifiRssi();

    @InvokeStatic(api = "networkStatus", target = TLogUtil.Net.class)
    int networkStatus();

    @InvokeStatic(api = "networkType", target = TLogUtil.Net.class)
    String networkType();

    @InvokeStatic(api = "simOperator", target = TLogUtil.Net.class)
    String simOperator();

    /**
     * Bound to getTimeZoneOffset, so here the interface name and the api differ; the two entries
     * after it also target TLogUtil itself.
     */
    @InvokeStatic(api = "getTimeZoneOffset", target = TLogUtil.class)
    int getUtcTimeZone();

    @InvokeStatic(api = "currentTime", target = TLogUtil.class)
    String currentTime();

    @InvokeStatic(api = "getUtcTimeMillis", target = TLogUtil.class)
    long getUtcTimeMillis();

    /**
     * The five CPU entries are bound by identical name onto TLogUtil.Cpu.
     */
    @InvokeStatic(api = "getCpuFreq", target = TLogUtil.Cpu.class)
    int getCpuFreq();

    @InvokeStatic(api = "getCpuCount", target = TLogUtil.Cpu.class)
    int getCpuCount();

    @InvokeStatic(api = "getCpuFreqFormat", target = TLogUtil.Cpu.class)
    String getCpuFreqFormat();

    @InvokeStatic(api = "getCpuFamily", target = TLogUtil.Cpu.class)
    int getCpuFamily();

    @InvokeStatic(api = "getCpuFamilyName", target = TLogUtil.Cpu.class)
    String getCpuFamilyName();

    /**
     * appMem returns int while the other memory entries return long; any change to a return type
     * here has to follow the target's signature.
     */
    @InvokeStatic(api = "appMem", target = TLogUtil.Memory.class)
    int appMem();

    @InvokeStatic(api = "appMemFormat", target = TLogUtil.Memory.class)
    long appMemFormat();

    @InvokeStatic(api = "totalMem", target = TLogUtil.Memory.class)
    long totalMem();

    @InvokeStatic(api = "totalMemFormat", target = TLogUtil.Memory.class)
    long totalMemFormat();

    @InvokeStatic(api = "availableMem", target = TLogUtil.Memory.class)
    long availableMem();

    @InvokeStatic(api = "availableMemFormat", target = TLogUtil.Memory.class)
    long availableMemFormat();

    @InvokeStatic(api = "width", target = TLogUtil.Display.class)
    int width();

    @InvokeStatic(api = "height", target = TLogUtil.Display.class)
    int height();

    @InvokeStatic(api = "densityDpi", target = TLogUtil.Display.class)
    int densityDpi();

    @InvokeStatic(api = "diskSize", target = TLogUtil.Disk.class)
    long diskSize();

    @InvokeStatic(api = "diskSizeFormat", target = TLogUtil.Disk.class)
    long diskSizeFormat();

    @InvokeStatic(api = "diskFreeSize", target = TLogUtil.Disk.class)
    long diskFreeSize();

    @InvokeStatic(api = "diskFreeSizeFormat", target = TLogUtil.Disk.class)
    long diskFreeSizeFormat();

    /**
     * readable and formatSize are the only entries with a parameter, which must match the
     * parameter list of the named static method.
     */
    @InvokeStatic(api = "readable", target = TLogUtil.class)
    String readable(long size);

    @InvokeStatic(api = "formatSize", target = TLogUtil.class)
    long formatSize(long size);

    /**
     * uuid is bound to UuidProvider.newId, not getId.
     */
    @InvokeStatic(api = "newId", target = UuidProvider.class)
    String uuid();

    /**
     * The next five entries all use api getId and differ only in target, so the target class alone
     * picks the provider. deviceId2 uses DeviceIdProvider, unlike deviceId above, which uses
     * TLogUtil.Device.
     */
    @InvokeStatic(api = "getId",target = SessionIdProvider.class)
    String sessionId();

    @InvokeStatic(api = "getId",target = ChannelIdProvider.class)
    String channelId();

    @InvokeStatic(api = "getId",target = DeviceIdProvider.class)
    String deviceId2();

    /**
     * The only provider entry that returns int rather than String.
     */
    @InvokeStatic(api = "getId",target = SubPlatIdProvider.class)
    int subPlatId();

    @InvokeStatic(api = "getId",target = BoxIdProvider.class)
    String boxid();

    @InvokeStatic(api = "getAid",target = AidProvider.class)
    String aid();

    @InvokeStatic(api = "getGaid",target = GaidProvider.class)
    String gaid();

    @InvokeStatic(api = "getOaid",target = OaidProvider.class)
    String oaid();

    @InvokeStatic(api = "getUid",target = AFUidProvider.class)
    String afid();

    @InvokeStatic(api = "getFirstActiveEventRequestId",target = RequestId.class)
    String firstActiveEventRequestId();



}
