/*
 * Log shortcuts for the init module: d and w forward straight to XLog, and w's throwable defaults
 * to null.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.log.XLog

internal object Ilog {
    fun d(msg: String?) {
        XLog.d(msg)
    }

    fun w(msg: String?, tr: Throwable? = null) {
        XLog.w(msg, tr)
    }
}
