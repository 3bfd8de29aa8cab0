/*
 * Reads a display name and avatar from a LoginResult that may be null, generates a fallback name,
 * and overwrites its account. The name lookup takes the given name first, then account, then
 * detail.userName, then a userName key in extra read as JSON. getOrCreateUserName uses a creator
 * when all of these are null.
 */
package com.dalmeto.bfflogin.util

import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getGson

fun LoginResult?.getUserName(name: String? = null): String? = this?.run {
    var _name = name
    if (_name == null) {
        _name = account
        if (_name == null) {
            _name = detail?.userName
            if (_name == null) {
                // A String extra is parsed as it is. Any other extra is serialized to JSON first,
                // so both end up as a map.
                val json = when (val result = extra) {
                    is String -> result
                    else -> getGson().toJson(result)
                }
                // extra 以 JSON 形式保存，解析失败时视为没有用户名
                val map: Map<String, Any>? = try {
                    getGson().fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type)
                } catch (e: Exception) {
                    RcLog.w(throwable = e)
                    null
                }
                _name = map?.get("userName")?.toString()
            }
        }
    }
    _name
} ?: name

private val defaultCreator: (LoginResult?) -> String = {
    it?.nid?.let { "User$it" } ?: ""
}

@JvmOverloads
fun LoginResult?.createUserName(
    creator: (LoginResult?) -> String = defaultCreator,
) = creator(this)

@JvmOverloads
fun LoginResult?.getOrCreateUserName(
    name: String? = null,
    creator: (LoginResult?) -> String = defaultCreator,
) = getUserName(name) ?: createUserName(creator)

fun LoginResult?.avatar(): String? = this?.detail?.picture

fun BaseResult<out LoginResult>?.updateAccount(account: String?) {
    this?.data.updateAccount(account)
}

fun Result<LoginResult>?.updateAccount(account: String?) {
    this?.data.updateAccount(account)
}

fun LoginResult?.updateAccount(account: String?) {
    // A null account is ignored, so an existing account is never cleared.
    if (this == null || account == null) return
    this.account = account
}
