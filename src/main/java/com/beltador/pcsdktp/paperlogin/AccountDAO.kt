/*
 * Thin static facade over LoginHistoryDao for reading, saving and deleting stored login accounts,
 * exposed with @JvmStatic and @JvmOverloads so Java callers can use it. Most members forward
 * directly, while the String overload of updateAccount first parses a JSON login result with Gson.
 */
package com.beltador.pcsdktp.paperlogin

import com.google.gson.reflect.TypeToken
import com.beltador.pcsdktp.history.LoginHistory
import com.beltador.pcsdktp.history.LoginHistoryDao
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getGson

object AccountDAO {

    @JvmStatic
    fun hasLocalAccount() = LoginHistoryDao.hasLocalAccount()

    @JvmStatic
    fun getAllAccount() = LoginHistoryDao.allAccount

    @JvmStatic
    fun getUsuallyAccount() = LoginHistoryDao.usuallyAccount

    @JvmOverloads
    @JvmStatic
    fun updateAccount(loginResult: LoginResult?, account: String? = null) =
        LoginHistoryDao.updateAccount(loginResult, account)

    /**
     * 保存注册、登录成功后的用户信息
     */
    @JvmOverloads
    @JvmStatic
    fun updateAccount(loginResult: String?, account: String? = null): LoginHistory? {
        // 解析失败时按空结果处理
        val result: LoginResult? = try {
            // The anonymous TypeToken subclass gives Gson the full LoginResult type; a malformed
            // string throws and ends in the catch below, which logs it and passes null on to the
            // DAO.
            getGson().fromJson<LoginResult>(loginResult, object : TypeToken<LoginResult>() {}.type)
        } catch (e: Exception) {
            RcLog.w(throwable = e)
            null
        }
        return LoginHistoryDao.updateAccount(result, account)
    }

    @JvmStatic
    fun updateGuestAccount(
        gAccount: String?,
        account: String?,
        authResult: String?,
        accountType: Int,
    ): LoginHistory? {
        // Saves authResult through the String overload with gAccount as the account name; account
        // and accountType take no part.
        return AccountDAO.updateAccount(authResult, gAccount)
    }

    @JvmStatic
    fun deleteAllAccount() = LoginHistoryDao.deleteAllAccount()

    @JvmStatic
    fun deleteAccount(nid: String?) = LoginHistoryDao.deleteAccount(nid)

    @JvmStatic
    fun first(vararg condition: String) = LoginHistoryDao.first(*condition)

    @JvmStatic
    fun getLatest() = LoginHistoryDao.latest

}
