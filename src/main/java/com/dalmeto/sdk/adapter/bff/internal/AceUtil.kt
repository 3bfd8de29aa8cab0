/*
 * Names the emulator family from Build fields. The checks run in order and the first match wins,
 * so a Genymotion build with a "generic" fingerprint reports android_emulator.
 */
package com.dalmeto.sdk.adapter.bff.internal

import android.os.Build

internal object AceUtil {
    /**
     * The emulator the device looks like, from its build properties; null on a real device.
     */
    fun getEmulatorName(): String? = when {
        Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("sdk_gphone") -> "android_emulator"
        Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") -> "android_emulator"
        Build.MANUFACTURER.contains("Genymotion") -> "genymotion"
        Build.HARDWARE.contains("vbox86") -> "virtualbox"
        else -> null
    }
}
