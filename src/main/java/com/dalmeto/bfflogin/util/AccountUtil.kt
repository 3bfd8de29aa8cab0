/*
 * Masks account strings for display. dimAccount masks only types 1, 2 and 3 and returns other
 * types unchanged. dim chooses its rule by the account's shape: phone number, email, "G_" prefix,
 * or anything else.
 */
package com.dalmeto.bfflogin.util

import com.dalmeto.sdk.util.Strings

fun dimAccount(
    account: String?, type: Int, needBehind: Boolean = true
) = if (type == 1 || type == 2 || type == 3) {
    // 这些类型需要进行脱敏处理
    dim(account, needBehind)
} else account

/**
 * Null or empty input gives the bare mask.
 */
fun dim(account: String?, needBehind: Boolean = true): String = if (account.isNullOrEmpty()) {
    "****"
} else {
    when {
        Strings.isChinaMobileNumber(account) -> {
            // Keeps the first three characters and everything from index 7 on, so 13812345678
            // becomes 138****5678.
            account.substring(0, 3) + "****" + account.substring(7)
        }
        Strings.isEmail(account) -> {
            val split = account.split("@")
            if (needBehind) {
                val sub = split[0]
                (if (sub.length >= 3) {
                    sub.substring(0, 3)
                } else sub) + "****@" + split[1]
            } else {
                val sub = split[0]
                (if (sub.length >= 3) {
                    sub.substring(0, 3)
                } else sub) + "****"
            }
        }
        else -> when {
            // "G_" accounts keep six characters, so G_abcdef becomes G_abcd****. Shorter ones are
            // returned unmasked.
            account.startsWith("G_") -> {
                when {
                    account.length < 6 -> account
                    else -> account.substring(0, 6) + "****"
                }
            }
            else -> (if (account.length > 3) account.substring(0, 3) else account) + "****"
        }
    }
}
