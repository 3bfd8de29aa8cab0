/*
 * Debug logging for the adapter package, under the shared tag plus "-ADAPT".
 */
package com.dalmeto.sdk.adapter

import com.dalmeto.sdk.log.Log

internal fun d(msg: String) = Log.d(Log.TAG + "-ADAPT", msg)
