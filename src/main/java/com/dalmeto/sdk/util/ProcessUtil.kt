/*
 * Finds the current process name and tells whether this is the main process.
 */
package com.dalmeto.sdk.util

import android.app.Application
import android.os.Build
import android.os.Process
import java.io.File

object ProcessUtil {

    @JvmStatic
    fun getProcessName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        // Below API 28, cmdline holds the name padded with NUL bytes, and trim removes them
        // because they are ≤ ' '; a read failure gives null.
        return tryGet { File("/proc/${Process.myPid()}/cmdline").readText().trim { it <= ' ' } }
    }

    /**
     * True in the process named after the package; an unknown name counts as the main process.
     */
    @JvmStatic
    fun getMainProcess(): Boolean {
        val name = getProcessName() ?: return true
        return name == packageName
    }
}
