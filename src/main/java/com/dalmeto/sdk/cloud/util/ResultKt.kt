/*
 * Marks a bff Result as an invalidated login when its code is 1012 or 1013.
 */
@file:JvmName("ResultKt")

package com.dalmeto.sdk.cloud.util

import com.dalmeto.sdk.bff.Result

internal val Result<*>.isLoginInvalidate get() = code == 1012 || code == 1013
