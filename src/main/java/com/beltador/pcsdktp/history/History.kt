/*
 * Derives display names and avatars for a login result, preferring an explicit account, then the
 * stored user details, then a name parsed from extra data, and finally a name built from the nid.
 */
package com.beltador.pcsdktp.history

import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getGson

fun LoginResult?.getUserName(account: String? = null): String? {
    var result: String? = account
    this?.run {
        if (result == null) {
            result = detail?.userName?.takeIf { it.isNotEmpty() }
            // extra is used as-is when it is a String and is otherwise serialised to JSON; parse
            // errors are logged and give null, so {"userName":"abc"} yields abc while an empty
            // userName yields null.
            result = result ?: extra.let { any ->
                 if (any is String) any else getGson().toJson(any)
            }.let { extra ->
                try {
                    getGson().fromJson<Map<String, Any>>(extra, object : TypeToken<Map<String, Any>>() {}.type)
                } catch (e: Exception) {
                    RcLog.w(throwable = e)
                    null
                }?.let {
                    it["userName"]?.toString()?.takeIf { it.isNotEmpty() }
                }
            }
        }
    }
    return result
}

/**
 * For nid 42 this gives User42, and a null result or null nid gives an empty string.
 */
fun LoginResult?.createUserName() = this?.nid?.let { "User$it" } ?: ""
@JvmOverloads
fun LoginResult?.getOrCreateUserName(account: String? = null) = getUserName(account) ?: createUserName()
fun LoginResult?.avatar() = this?.detail?.picture
