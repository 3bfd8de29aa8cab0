/*
 * Converts between the login API's BaseResult and the SDK's Result by copying code, data and info
 * as they are. Only requestId is renamed: it maps to id and back.
 */
package com.dalmeto.bfflogin.util

import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.sdk.bff.Result

fun <T> BaseResult<T>.toResult(): Result<T> {
    val res = Result<T>()
    res.code = this.code
    res.data = this.data
    res.id = this.requestId
    res.info = this.info
    return res
}

fun <T> Result<T>.toBaseResult(): BaseResult<T> {
    val res = BaseResult<T>()
    res.code = this.code
    res.data = this.data
    res.requestId = this.id
    res.info = this.info
    return res
}
