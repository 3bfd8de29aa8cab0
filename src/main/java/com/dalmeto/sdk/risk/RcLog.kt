/*
 * Risk module log: both methods call Log with the tag Risk, and every argument defaults to null,
 * so RcLog.w(throwable = e) logs only a throwable.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.log.Log

/**
 * The risk module's log.
 */
object RcLog {
    private const val TAG = "Risk"

    @JvmStatic
    fun d(msg: String? = null, throwable: Throwable? = null) = Log.d(TAG, msg, throwable)

    @JvmStatic
    fun w(msg: String? = null, throwable: Throwable? = null) = Log.w(TAG, msg, throwable)
}
