/*
 * fixExpired rewrites info in place for the two login-state codes using expiredInfo's fixed
 * messages and returns the same Result; other codes pass unchanged.
 */
package com.dalmeto.sdk.risk.bff

import com.dalmeto.sdk.bff.Result

// 1012 and 1013 are the two login-state failure codes
val Result<*>.isTokenExpired get() =
    code == 1012
            || code == 1013

val Result<*>.expiredInfo get() = when (code) {
    1012 -> "登录失败，请重新登录"
    1013 -> "登录已过期，请重新登录"
    else -> info
}

fun <T> Result<T>.fixExpired() = apply {
    if (isTokenExpired) {
        info = expiredInfo
    }
}
