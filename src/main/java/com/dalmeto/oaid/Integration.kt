/*
 * Per-version hooks: onApplicationCreate does nothing by default, onInitSdk returns a code, and
 * Factory picks an implementation for a version string.
 */
package com.dalmeto.oaid

import android.content.Context

/**
 * 某一版本oaid sdk的接入逻辑
 */
interface Integration {

    fun onApplicationCreate(context: Context) {
    }

    /**
     * @return 错误码, 见[ErrorCode]
     */
    fun onInitSdk(context: Context, debug: Boolean, identifierListener: IdentifierListener): Int

    fun interface Factory {
        fun create(version: String): Integration
    }
}
