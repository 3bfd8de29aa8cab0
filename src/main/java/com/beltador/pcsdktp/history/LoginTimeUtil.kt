/*
 * Buckets how long ago a millisecond timestamp was into now, minutes, hours or days; for example,
 * 7,200 seconds ago gives Hour(2).
 */
package com.beltador.pcsdktp.history

val Long.loginTime: LoginTime
    get() {
        val diff = (System.currentTimeMillis() - this) / 1000
        return when {
            diff < 60 -> LoginTime.Now
            diff < 60 * 60 -> LoginTime.Min((diff / 60))
            diff < 60 * 60 * 24 -> LoginTime.Hour((diff / 60 / 60))
            else -> LoginTime.Day((diff / 60 / 60 / 24))
        }
    }
val Long.loginTimeString: String
    get() = loginTime.toString()
