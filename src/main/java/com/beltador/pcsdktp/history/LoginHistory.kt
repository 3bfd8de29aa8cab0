/*
 * LitePal maps each var property to a column. Because every constructor parameter has a default,
 * Kotlin also emits a no-argument constructor, which LitePal needs to build rows when reading.
 */
package com.beltador.pcsdktp.history

import org.litepal.crud.LitePalSupport

/**
 * One signed-in account on this device, stored through LitePal (table LoginHistory).
 */
class LoginHistory(
    var nid: String = "",
    var token: String = "",
    var refreshToken: String? = null,
) : LitePalSupport() {
    var account: String? = null
    var username: String? = null
    var accountType: Int = 0
    var authResult: String? = null
    var lastLoginTime: Long = 0
    var loginCount: Int = 0
    var avatar: String? = null
    var guest: Boolean = false
    var password: String? = null
}
