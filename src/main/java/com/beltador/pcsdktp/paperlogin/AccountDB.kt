/*
 * LitePal entity whose var properties map to the old table's columns; every one defaults to null
 * or 0.
 */
package com.beltador.pcsdktp.paperlogin

import org.litepal.crud.LitePalSupport

/**
 * The account table of database version 4, read once by MigrateV4.
 */
class AccountDB : LitePalSupport() {
    var account: String? = null
    var authResult: String? = null
    var lastLoginTime: Long = 0
    var loginCount: Int = 0
    var password: String? = null
}
