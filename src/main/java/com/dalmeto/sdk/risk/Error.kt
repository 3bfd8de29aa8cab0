/*
 * Overload of Result.error that takes an ErrorCode and passes its int on, so CHECK_CANCEL becomes
 * -2.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result

fun <T> Result.Companion.error(code: ErrorCode, info: String?): Result<T> = error(code.value, info)
