/*
 * Reports the system screen brightness setting as a whole percentage.
 */
package com.dalmeto.sdk.device.info.util;

import android.provider.Settings;

import com.dalmeto.sdk.util.Apps;

public class DeviceUtils {

    public static int brightness() {
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(Apps.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Throwable t) {
            DLog.printStackTrace(t);
        }
        // Only the low byte is scaled from 0–255, so 128 gives 12800/255 = 50.19, truncated to 50;
        // a failed read leaves 0.
        return (int) (((brightness & 0xff) * 100.0F) / 255.0F);
    }
}
