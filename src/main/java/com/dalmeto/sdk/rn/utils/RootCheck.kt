/*
 * Gives a quick rooted-or-not guess from the build tags and a fixed list of file paths.
 */
package com.dalmeto.sdk.rn.utils

import android.os.Build
import java.io.File

object RootCheck {
    private val SU_PATHS = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/system/app/Superuser.apk"
    )

    /**
     * A build signed with test keys, or an su binary (or Superuser app) in a usual place, counts as rooted.
     */
    fun isDeviceRooted(): Boolean {
        // Build.TAGS may be null; == true counts that as not test-keys.
        if (Build.TAGS?.contains("test-keys") == true) return true
        // any stops at the first path that exists.
        return SU_PATHS.any { File(it).exists() }
    }
}
