/*
 * Rewrites every stored AccountDB row as a LoginHistory. Rows are ordered by latest login, then by
 * highest login count, and each row's stored auth result is parsed into a LoginResult. Rows that
 * fail to parse or lack an nid or token are dropped, and only the first row for each nid is kept.
 * Because sorting runs before distinctBy, the newest entry wins. The remaining entries are saved,
 * and the method returns the version after this one.
 */
package com.beltador.pcsdktp.history

import com.google.gson.reflect.TypeToken
import com.beltador.pcsdktp.paperlogin.AccountDB
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getGson

import org.litepal.LitePal

object MigrateV4 : AccountUpgrade {
    override val version = 4

    override fun migrate(): Int {
        // Negating the keys gives descending order: times 200 and 100 become -200 and -100, so 200
        // sorts first, and equal times fall back to the larger loginCount.
        val accountHistories = LitePal.findAll(AccountDB::class.java)
            .sortedWith(
                compareBy(
                    { -it.lastLoginTime },
                    { -it.loginCount }
                )
            )
            .map {
                // A String value is used as stored; any other object is serialized to JSON first,
                // so both shapes reach the same parser.
                val authResultStr = it.authResult.let { authResult ->
                    when (authResult) {
                        is String -> authResult
                        else -> getGson().toJson(authResult)
                    }
                }

                val authResult = (if (LoginResult::class == String::class) {
                    authResultStr as LoginResult
                } else {
                    // A parse failure is logged and becomes null, which drops the row through the
                    // elvis return below.
                    try {
                        getGson().fromJson<LoginResult>(
                            authResultStr,
                            object : TypeToken<LoginResult>() {}.type
                        )
                    } catch (e: Exception) {
                        RcLog.w(throwable = e)
                        null
                    }
                }) ?: return@map null
                // Rows without an nid or token are dropped.
                if (authResult.nid.isEmpty() || authResult.token.isEmpty()) return@map null

                LoginHistory(
                    authResult.nid,
                    authResult.token,
                    authResult.refreshToken,
                ).also { lh ->
                    lh.accountType = authResult.accountType
                    lh.account = it.account
                    lh.username = it.account
                    lh.avatar = authResult.avatar()
                    lh.guest = authResult.isGuest == 1
                    lh.lastLoginTime = it.lastLoginTime
                    lh.loginCount = it.loginCount
                    lh.password = it.password
                    // The raw stored value is copied, not the re-serialized string.
                    lh.authResult = it.authResult
                }
            }
            .filterNotNull()
            .distinctBy { it.nid }

        accountHistories.forEach { it.save() }

        accountHistories.takeIf { it.isNotEmpty() }
            ?.let { LitePal.findFirst(LoginHistory::class.java) }

        // Returns 5.
        return version + 1
    }
}
