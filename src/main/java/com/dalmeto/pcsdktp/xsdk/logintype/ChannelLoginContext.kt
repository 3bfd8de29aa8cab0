/*
 * What a login-type row needs from its host page: page name and stay time, the agreement state, a
 * display filter, an optional result callback, and hide or dismiss.
 */
package com.dalmeto.pcsdktp.xsdk.logintype

import android.content.Context
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout

/**
 * The login page hosting a row of login-type buttons (phone or password dialog).
 */
interface ChannelLoginContext {
    val pageName: String
    val stayTime: Long
    val agreeProtocol: Boolean
    val excludeDisplayType: Int
    val onLoginResult: LoginTypeLayout.LoginResultCallback?
    val context: Context

    fun hide()

    fun dismiss()
}
