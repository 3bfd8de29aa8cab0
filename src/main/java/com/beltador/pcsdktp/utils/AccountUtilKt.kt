/*
 * Decides whether a stored login is the usual account, and masks account names for display based
 * on the account type and the shape of the string.
 */
@file:JvmName("AccountUtilKt")

package com.beltador.pcsdktp.utils

import com.beltador.gamelib.utils.StringUtils
import com.beltador.pcsdktp.history.LoginHistory
import com.beltador.pcsdktp.paperlogin.AccountDAO

fun LoginHistory?.isUsual(): Boolean {
    this ?: return false
    return nid == AccountDAO.getUsuallyAccount()
}


/**
 * Only types 1, 2 and 3 are masked; any other type returns the account unchanged, even when it is
 * null.
 */
fun dimAccount(
    account: String?,
    type: Int,
    needBehind: Boolean = true,
): String? = when (type) {
    1, 2, 3 -> account.dim(needBehind)
    else -> account
}

private fun String?.dim(needBehind: Boolean = true): String {
    val account = this

    return when {
        account.isNullOrEmpty() -> "****"
        // Keeps the first three characters and everything from index 7 on, so 13812345678 becomes
        // 138****5678.
        StringUtils.isChinaPhoneLegal(account) -> account.substring(0, 3) + "****" +
                account.substring(7)

        StringUtils.isEmail(account) -> {
            val emailInfo = account.split("@")
            val userName = emailInfo[0]
            val domainName = emailInfo[1]
            val magicName = when {
                userName.length >= 3 -> userName.substring(0, 3)
                else -> userName
            }
            when {
                needBehind -> "$magicName****@$domainName"
                else -> "$magicName****"
            }
        }

        // Accounts with this prefix keep six characters, so G_12345678 becomes G_1234****;
        // accounts shorter than six characters stay unmasked.
        account.startsWith("G_") -> {
            when {
                account.length < 6 -> account
                else -> account.substring(0, 6) + "****"
            }
        }

        else -> "${if (account.length > 3) account.substring(0, 3) else account}****"
    }
}

/**
 * 展示出来的账号名
 */
@JvmOverloads
fun LoginHistory.dimAccount(needBehind: Boolean = true): String? =
    dimAccount(account, accountType, needBehind)
