/*
 * Reads and writes LoginHistory rows through LitePal. Queries rank saved accounts either by
 * recency or by login count, and updateAccount records each login by updating or inserting the row
 * for its nid. Most reads wrap the query in runCatching so a database error looks like no data,
 * while first, updateAccount and both deletes let exceptions through.
 */
package com.beltador.pcsdktp.history

import com.beltador.eki_library.log.PGLog
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.util.gson.convert
import org.litepal.LitePal

object LoginHistoryDao {
    @JvmStatic
    fun hasLocalAccount(): Boolean {
        return runCatching { LitePal.findFirst(LoginHistory::class.java) != null }.getOrDefault(false)
    }

    @JvmStatic
    val allAccount: List<LoginHistory>
        get() = runCatching {
            // Newest login comes first, ties go to the higher login count, and at most ten rows
            // are returned.
            LitePal.order("lastLoginTime desc, loginCount desc")
                .limit(10)
                .find(LoginHistory::class.java)
        }.getOrNull() ?: emptyList()


    @JvmStatic
    val usuallyAccount: String
        get() = usual?.nid ?: ""

    @JvmStatic
    val latestAccount: String
        get() = latest?.nid ?: ""

    @JvmStatic
    val latest: LoginHistory?
        get() {
            return runCatching {
                LitePal.order("lastLoginTime desc, loginCount desc")
                    .findFirst(LoginHistory::class.java)
            }.getOrNull()
        }

    @JvmStatic
    val usual: LoginHistory?
        get() {
            return runCatching {
                // Unlike latest, this ranks by login count first, so the most frequently used
                // account wins and recency only breaks ties.
                LitePal.order("loginCount desc, lastLoginTime desc")
                        .findFirst(LoginHistory::class.java)
            }.getOrNull()
        }

    @JvmStatic
    fun first(vararg condition: String): LoginHistory? {
        // The first element is the where clause, and the rest bind its ? placeholders. No matching
        // row gives null.
        return LitePal.where(*condition).findFirst(LoginHistory::class.java)
    }

    @JvmStatic
    @JvmOverloads
    fun updateAccount(loginResult: LoginResult?, account: String? = null): LoginHistory? {
        if (loginResult == null) return null
        // Reuses the saved row for this nid so its login count and stored name carry over;
        // otherwise a new row starts from the nid and tokens.
        val user = LitePal.where(
            "nid = ?",
            loginResult.nid
        ).findFirst(
            LoginHistory::class.java
        ) ?: LoginHistory(
            loginResult.nid,
            loginResult.token,
            loginResult.refreshToken
        )
        //如果已保存的账号也没有用户名

        user.account = loginResult.getUserName(account)?.takeIf { it.isNotEmpty() } ?: user.account?.takeIf { it.isNotEmpty() } ?: loginResult.createUserName()
        // The name chosen above prefers a non-empty name from this login, then the name already
        // stored, then User plus the nid; username simply copies it.
        user.username = user.account
        user.token = loginResult.token
        user.refreshToken = loginResult.refreshToken
        user.lastLoginTime = System.currentTimeMillis()
        user.accountType = loginResult.accountType
        user.authResult = loginResult.convert(String::class.java)
        user.loginCount += 1
        user.avatar = loginResult.avatar()
        user.guest = loginResult.isGuest == 1
        // save() inserts the new row or updates the existing one found by nid.
        user.save()
        return user
    }

    @JvmStatic
    fun deleteAllAccount() {
        LitePal.deleteAll(LoginHistory::class.java)
    }

    @JvmStatic
    fun deleteAccount(nid: String?) {
        nid?.let {
            // The log records how many rows matched, and a null nid deletes nothing.
            PGLog.d("delete " + LitePal.deleteAll(LoginHistory::class.java, "nid = ?", it) + " nid=$it")
        }
    }
}
