/*
 * Works out the ROM version on the first call and keeps it in a volatile field for all later
 * calls, preferring the vendor properties over Build.VERSION.RELEASE.
 */
package com.dalmeto.android.echotracker.util;

import android.os.Build;
import android.text.TextUtils;

import com.dalmeto.sdk.util.system.SystemPropertiesKt;

/**
 * The vendor system (ROM) the device runs. Its version is read from the vendor's own system
 * property; on a plain Android build it is the Android release.
 */
public class RomUtils {

    public static class Rom {
        public final String version;

        Rom(String version) {
            this.version = version;
        }
    }

    /** The version properties of the vendor ROMs, first found wins. */
    private static final String[] VERSION_PROPERTIES = {
            "ro.miui.ui.version.name",
            "ro.build.version.emui",
            "ro.build.version.opporom",
            "ro.vivo.os.version",
            "ro.build.version.magic",
    };

    private static volatile Rom rom;

    public static Rom getRom() {
        // Read once into a local, so the check and the return use the same object; two first calls
        // may both compute and store equal results.
        Rom result = rom;
        if (result == null) {
            String version = Build.VERSION.RELEASE;
            for (String property : VERSION_PROPERTIES) {
                // A missing property reads as the empty default and is skipped.
                String value = SystemPropertiesKt.getProp(property, "");
                if (!TextUtils.isEmpty(value)) {
                    version = value;
                    break;
                }
            }
            result = new Rom(version);
            rom = result;
        }
        return result;
    }
}
