/*
 * Gathers device, display, network and service facts for log reports, with nested classes
 * mirroring the nesting of SystemUtils. Many methods forward to the same-named SystemUtils method.
 * The rest read Android directly through the application context that context() fetches on each
 * call. Every direct platform read catches Throwable and falls back to a sentinel: -1 for numbers,
 * false for flags, Build.UNKNOWN for the serial. No state is kept between calls, so the methods
 * can run in any order.
 */
package com.beltador.gamelib.utils.tlog;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;

import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.util.Apps;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device facts for TLogs. The nested classes extend those of {@link SystemUtils}, so every
 * SystemUtils method is reachable here by name (TLogInvocation resolves them by reflection); the
 * ones called directly are declared again and delegate.
 */
public class TLogUtil extends SystemUtils {

    /**
     * Looked up on every call rather than stored in a field; each Settings, system service and
     * battery read below goes through it.
     */
    private static Context context() {
        return Apps.getApplication();
    }

    public static String currentTime() {
        return SystemUtils.currentTime();
    }

    public static int getTimeZoneOffset() {
        return SystemUtils.getTimeZoneOffset();
    }

    /**
     * A new random event id.
     */
    public static String createEventId() {
        // A version 4 UUID in its 36-character hyphenated text form.
        return UUID.randomUUID().toString();
    }

    /**
     * Wall-clock time of the last boot, in milliseconds.
     */
    public static long bootTime() {
        // elapsedRealtime counts from boot, deep sleep included. For example, 1,700,000,000,000 ms
        // now minus 3,600,000 ms since boot places the boot one hour earlier. Changing the wall
        // clock shifts the result by the same amount.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String formatTime(long millis) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII, but the time zone is the device default, so 0 prints as
        // 1970-01-01 00:00:00 only on a UTC device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static class Device extends SystemUtils.Device {

        public static String deviceId() {
            // Read from DeviceManager by id type, the same source the id providers in the provider
            // package use.
            return DeviceManager.getDeviceInfo().getIdByType(IdType.DEVICE_ID);
        }

        public static String androidId() {
            return SystemUtils.Device.androidId();
        }

        public static String brand() {
            return SystemUtils.Device.brand();
        }

        public static String model() {
            return SystemUtils.Device.model();
        }

        public static String os() {
            return SystemUtils.Device.os();
        }

        public static String systemVersion() {
            return SystemUtils.Device.systemVersion();
        }

        public static String userAgent() {
            return SystemUtils.Device.userAgent();
        }

        /**
         * Apps cannot read the IMEI since Android 10; it is reported empty.
         */
        public static String imei() {
            return "";
        }

        /**
         * The hardware serial is readable only by privileged apps; "unknown" otherwise.
         */
        public static String serialId() {
            try {
                // Build.getSerial needs API 26 and a privileged permission; the Throwable catch
                // covers both the SecurityException and the method being absent on older systems.
                return android.os.Build.getSerial();
            } catch (Throwable t) {
                return android.os.Build.UNKNOWN;
            }
        }

        public static String systemLang() {
            // BCP 47 form, for example zh-CN for a Chinese-in-China default locale; it is
            // recomputed each call, so a locale change shows up.
            return Locale.getDefault().toLanguageTag();
        }
    }

    public static class Cpu extends SystemUtils.Cpu {

        public static String cpuHardware() {
            return SystemUtils.Cpu.cpuHardware();
        }
    }

    public static class Display extends SystemUtils.Display {

        public static int width() {
            return SystemUtils.Display.width();
        }

        public static int height() {
            return SystemUtils.Display.height();
        }

        public static int densityDpi() {
            return SystemUtils.Display.densityDpi();
        }

        /**
         * Screen brightness setting 0..255, -1 when unknown.
         */
        public static int brightness() {
            try {
                // getInt without a default throws SettingNotFoundException when the setting is
                // absent, and the catch turns that into -1.
                return Settings.System.getInt(context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Throwable t) {
                return -1;
            }
        }
    }

    public static class Disk extends SystemUtils.Disk {
    }

    public static class Memory extends SystemUtils.Memory {

        public static long appMemFormat() {
            return SystemUtils.Memory.appMemFormat();
        }
    }

    public static class Net extends SystemUtils.Net {

        public static String networkType() {
            return SystemUtils.Net.networkType();
        }

        public static String simOperator() {
            return SystemUtils.Net.simOperator();
        }

        public static String getIpv4() {
            return SystemUtils.Net.getIpv4();
        }

        public static String getIpv6() {
            return SystemUtils.Net.getIpv6();
        }

        public static String getMacAddress() {
            return SystemUtils.Net.getMacAddress();
        }
    }

    /**
     * GPU facts come from a GL context, which the SDK does not create.
     */
    public static class Gpu {
    }

    public static class Services {

        public static boolean isAccessibilityServiceEnabled() {
            try {
                AccessibilityManager am = (AccessibilityManager) context().getSystemService(Context.ACCESSIBILITY_SERVICE);
                // FEEDBACK_ALL_MASK lists enabled services of every feedback type, so any one
                // enabled service makes this true.
                return am != null && !am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK).isEmpty();
            } catch (Throwable t) {
                return false;
            }
        }

        private static Intent battery() {
            // A null receiver registers nothing and only returns the last sticky battery Intent.
            // That Intent may be null, in which case the callers' catch returns the fallback.
            return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        /**
         * Battery level 0..100, -1 when unknown.
         */
        public static int getBatteryPercentage() {
            try {
                Intent intent = battery();
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // A missing extra or a non-positive scale gives -1, which also avoids dividing by
                // zero. Integer division truncates: level 45 of scale 50 gives 90, and 1 of 3
                // gives 33.
                return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
            } catch (Throwable t) {
                return -1;
            }
        }

        public static boolean isCharging() {
            try {
                int status = battery().getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery also counts as charging; any other status, or a missing extra
                // (-1), gives false.
                return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            } catch (Throwable t) {
                return false;
            }
        }

        public static boolean isMockLocationEnabled() {
            try {
                // Null (the setting is absent) means false; any stored value other than 0 counts
                // as enabled.
                String value = Settings.Secure.getString(context().getContentResolver(), "mock_location");
                return value != null && !"0".equals(value);
            } catch (Throwable t) {
                return false;
            }
        }

        public static boolean isAdbEnabled() {
            try {
                // The default is 0 when the setting is absent, so only a stored 1 reports true.
                return Settings.Global.getInt(context().getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
            } catch (Throwable t) {
                return false;
            }
        }

        public static boolean hasSimCard() {
            try {
                TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
                // Only the READY state counts; an absent SIM or a PIN-locked one gives false.
                return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
            } catch (Throwable t) {
                return false;
            }
        }
    }
}
