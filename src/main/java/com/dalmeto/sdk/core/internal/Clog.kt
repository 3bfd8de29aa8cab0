/*
 * Forwards core-module log lines to XLog; w accepts a message, a throwable, both or neither.
 */
package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.log.XLog

internal object Clog {
    fun d(msg: String) {
        XLog.d(msg)
    }

    fun i(msg: String) {
        XLog.i(msg)
    }

    fun w(msg: String? = null, throwable: Throwable? = null) {
        XLog.w(msg, throwable)
    }
}
