/*
 * Logs under the ScanLogin tag; i takes any value and logs its toString, so a null is logged as
 * the text null.
 */
package com.dalmeto.sdk.scanlogin.internal

import com.dalmeto.sdk.log.Log

/**
 * The scan-login module's log.
 */
internal object Slog {
    private const val TAG = "ScanLogin"

    fun i(msg: Any?) = Log.i(TAG, msg.toString())

    fun d(msg: String) = Log.d(TAG, msg)
}
