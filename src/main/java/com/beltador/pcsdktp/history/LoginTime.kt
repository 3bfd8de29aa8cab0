/*
 * Four cases: Now, plus whole counts of minutes, hours or days. Each is rendered in Chinese by
 * toString, for example Min(5) gives 5分钟前 and Day(2) gives 2天前.
 */
package com.beltador.pcsdktp.history

/**
 * How long ago an account last signed in; toString gives the text the history list shows.
 */
sealed class LoginTime {
    object Now : LoginTime() {
        override fun toString() = "刚刚"
    }

    class Min(val value: Long) : LoginTime() {
        override fun toString() = "${value}分钟前"
    }

    class Hour(val value: Long) : LoginTime() {
        override fun toString() = "${value}小时前"
    }

    class Day(val value: Long) : LoginTime() {
        override fun toString() = "${value}天前"
    }
}
