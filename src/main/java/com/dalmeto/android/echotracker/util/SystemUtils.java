/*
 * Groups static readers of device facts into nested classes by topic, all reaching system services
 * through the Application returned by Apps.getApplication. Time helpers format or measure the
 * current moment, and Cpu reads files under /sys and /proc. Display and Memory ask the resources
 * and ActivityManager, and Net combines ConnectivityManager, TelephonyManager, WifiManager and the
 * network interfaces. Every result is read fresh on each call, and nothing is cached.
 */
package com.dalmeto.android.echotracker.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dalmeto.sdk.util.Apps;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device, system and network facts for the event properties. Every read failure gives an empty or
 * zero value instead of throwing.
 */
public class SystemUtils {

    /**
     * 1048576 bytes; dividing by it gives whole megabytes, truncated.
     */
    private static final long MB = 1024 * 1024;

    private static Context context() {
        return Apps.getApplication();
    }

    /**
     * Local time, e.g. "2024-01-31 12:00:00".
     */
    public static String currentTime() {
        // SimpleDateFormat keeps state, so one shared instance could not serve several threads.
        // Locale.US keeps the digits ASCII, while the time zone is the device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Offset of the default time zone from UTC in hours, e.g. 8 for Asia/Shanghai.
     */
    public static int getTimeZoneOffset() {
        // The offset includes daylight saving at this moment and is cut to whole hours: -12600000
        // ms for UTC-3:30 gives -3.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    /**
     * Epoch milliseconds, the same in every time zone.
     */
    public static long getUtcTimeMillis() {
        return System.currentTimeMillis();
    }

    public static class Device {

        @SuppressLint("HardwareIds")
        public static String androidId() {
            try {
                String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
                return id == null ? "" : id;
            } catch (Throwable t) {
                return "";
            }
        }

        public static String brand() {
            return Build.BRAND;
        }

        public static String model() {
            return Build.MODEL;
        }

        public static String os() {
            return "android";
        }

        public static String systemVersion() {
            return Build.VERSION.RELEASE;
        }

        public static String userAgent() {
            // The runtime's default HTTP user agent; an unset property gives the empty string.
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }

        public static boolean isEmulator() {
            // True when any single marker matches, such as a fingerprint starting with generic, or
            // the goldfish or ranchu hardware of emulator kernels.
            return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                    || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                    || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
        }
    }

    public static class Cpu {

        public static int getCpuCount() {
            // Counts the processors available to the runtime now, which can change while the app
            // runs.
            return Runtime.getRuntime().availableProcessors();
        }

        /**
         * Maximum frequency of cpu0 in MHz, 0 when unreadable.
         */
        public static int getCpuFreq() {
            try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
                // The file holds kHz, so 2400000 becomes 2400; a missing file or empty line throws
                // and yields 0.
                return Integer.parseInt(reader.readLine().trim()) / 1000;
            } catch (Throwable t) {
                return 0;
            }
        }

        /**
         * e.g. "2.4GHz".
         */
        public static String getCpuFreqFormat() {
            // 2400 MHz gives 2.4GHz, and an unreadable frequency gives 0.0GHz.
            return String.format(Locale.US, "%.1fGHz", getCpuFreq() / 1000f);
        }

        public static String cpuHardware() {
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The first line starting with Hardware wins, and the text after its first
                    // colon is trimmed, so Hardware : abc gives abc.
                    if (line.startsWith("Hardware")) {
                        return line.substring(line.indexOf(':') + 1).trim();
                    }
                }
            } catch (Throwable ignored) {
            }
            // Reached when no such line exists or the file cannot be read.
            return Build.HARDWARE;
        }

        /**
         * The primary ABI, e.g. "arm64-v8a".
         */
        public static String getCpuFamilyName() {
            // SUPPORTED_ABIS is ordered by preference; an empty array gives the empty string.
            return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        }
    }

    public static class Display {

        private static DisplayMetrics metrics() {
            // Read anew on each call, so sizes follow the current configuration, such as a
            // rotation.
            return context().getResources().getDisplayMetrics();
        }

        public static int width() {
            return metrics().widthPixels;
        }

        public static int height() {
            return metrics().heightPixels;
        }

        public static int densityDpi() {
            return metrics().densityDpi;
        }
    }

    public static class Disk {

        public static long diskSize() {
            // Total bytes of the data partition, the one holding app data.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return statFs.getTotalBytes();
        }

        public static long diskFreeSize() {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // Bytes this app may still use there, which can be less than the free bytes.
            return statFs.getAvailableBytes();
        }
    }

    public static class Memory {

        /**
         * Heap used by this app in MB.
         */
        public static long appMemFormat() {
            Runtime runtime = Runtime.getRuntime();
            // Counts the used part of the heap the runtime has claimed so far, not of its limit:
            // 48 MB claimed with 16 MB free gives 32.
            return (runtime.totalMemory() - runtime.freeMemory()) / MB;
        }

        /**
         * Total device memory in MB.
         */
        public static long totalMemFormat() {
            ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // totalMem is in bytes, so 3221225472 becomes 3072.
            return info.totalMem / MB;
        }
    }

    public static class Net {

        private static ConnectivityManager connectivity() {
            return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        private static NetworkCapabilities capabilities() {
            ConnectivityManager cm = connectivity();
            // Null when there is no ConnectivityManager or no capabilities for the active network.
            return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        }

        /**
         * 1 when a network is connected, 0 when not, -1 when unknown.
         */
        public static int networkStatus() {
            try {
                // 1 only says the active network has capabilities, not that it reaches the
                // internet; an exception, such as a missing network-state permission, gives -1.
                return capabilities() != null ? 1 : 0;
            } catch (Throwable t) {
                return -1;
            }
        }

        /**
         * "WIFI", "ETHERNET", the mobile generation ("2G" to "5G"), or "" without a network.
         */
        public static String networkType() {
            try {
                NetworkCapabilities nc = capabilities();
                if (nc == null) {
                    return "";
                }
                // Wifi is tested first, so a network with both wifi and another transport reports
                // WIFI.
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return "WIFI";
                }
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return "ETHERNET";
                }
                // Every other transport, cellular or not, is named by the mobile data type.
                return xg();
            } catch (Throwable t) {
                return "";
            }
        }

        @SuppressLint("MissingPermission")
        public static String xg() {
            try {
                TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
                // Can throw SecurityException without the phone-state permission, which the catch
                // turns into the empty string.
                switch (tm.getDataNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G";
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return "";
                    default:
                        // Any type not listed above, such as UMTS or HSPA, counts as 3G.
                        return "3G";
                }
            } catch (Throwable t) {
                return "";
            }
        }

        public static String simOperator() {
            try {
                TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
                String name = tm.getSimOperatorName();
                return name == null ? "" : name;
            } catch (Throwable t) {
                return "";
            }
        }

        public static String getIpv4() {
            return ip(true);
        }

        public static String getIpv6() {
            return ip(false);
        }

        /**
         * Walks every interface and address in enumeration order and returns the first of the
         * wanted family that is neither loopback nor link-local; a null interface list throws
         * inside and gives the empty string.
         */
        private static String ip(boolean v4) {
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                            continue;
                        }
                        if (v4 ? address instanceof Inet4Address : address instanceof Inet6Address) {
                            String host = address.getHostAddress();
                            int scope = host.indexOf('%');
                            // Cuts an IPv6 scope suffix, so an address ending in %wlan0 loses that
                            // ending.
                            return scope < 0 ? host : host.substring(0, scope);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            return "";
        }

        public static String getMacAddress() {
            try {
                // Only the wlan0 interface is read; a missing interface or hardware address gives
                // the empty string.
                NetworkInterface ni = NetworkInterface.getByName("wlan0");
                byte[] mac = ni == null ? null : ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking with 0xff keeps negative bytes to two hex digits: bytes 10 and -1
                    // give 0a:ff.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (Throwable t) {
                return "";
            }
        }

        /**
         * DNS servers of the active network, comma separated.
         */
        public static String dns() {
            try {
                ConnectivityManager cm = connectivity();
                // Null link properties, for example with no active network, give the empty string;
                // a missing ConnectivityManager throws and does the same.
                LinkProperties lp = cm.getLinkProperties(cm.getActiveNetwork());
                if (lp == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (InetAddress address : lp.getDnsServers()) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    // Addresses keep the order of the link's DNS list, so two servers a and b give
                    // a,b.
                    sb.append(address.getHostAddress());
                }
                return sb.toString();
            } catch (Throwable t) {
                return "";
            }
        }

        /**
         * 1 when an http proxy is set, 0 when not.
         */
        public static int proxy() {
            // Reads only the http.proxyHost system property of this process.
            return TextUtils.isEmpty(System.getProperty("http.proxyHost")) ? 0 : 1;
        }

        @SuppressLint("MissingPermission")
        public static int getDbm() {
            try {
                TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
                // getSignalStrength exists from API 28 on; on older systems the NoSuchMethodError
                // is caught as a Throwable and gives 0.
                android.telephony.SignalStrength strength = tm.getSignalStrength();
                if (strength == null || strength.getCellSignalStrengths().isEmpty()) {
                    return 0;
                }
                // Only the first cell signal entry is used, in dBm, for example -95.
                return strength.getCellSignalStrengths().get(0).getDbm();
            } catch (Throwable t) {
                return 0;
            }
        }

        public static int wifiRssi() {
            try {
                WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // RSSI of the current wifi connection in dBm; a missing service throws and gives
                // 0.
                return wm.getConnectionInfo().getRssi();
            } catch (Throwable t) {
                return 0;
            }
        }
    }
}
