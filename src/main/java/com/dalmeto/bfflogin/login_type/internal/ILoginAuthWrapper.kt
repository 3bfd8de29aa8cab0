/*
 * Open delegating base for ILoginAuth decorators: subclasses override only what they change, and
 * everything else reaches the wrapped login type.
 */
package com.dalmeto.bfflogin.login_type.internal

import com.dalmeto.bfflogin.login_type.AuthDisplayInfo
import com.dalmeto.bfflogin.login_type.AuthResult
import com.dalmeto.bfflogin.login_type.ILoginAuth

/**
 * Hands every member on to [base].
 */
internal open class ILoginAuthWrapper(private val base: ILoginAuth) : ILoginAuth {
    /**
     * These getters read through to base on every access, so a change in base shows at once.
     */
    override val accountType: Int get() = base.accountType
    override val displayInfo: AuthDisplayInfo get() = base.displayInfo
    /**
     * The suspend call passes straight through, so results, exceptions and cancellation from base
     * reach the caller unchanged.
     */
    override suspend fun requestAuth(): AuthResult = base.requestAuth()
    override fun logout() = base.logout()
}

/**
 * This login type, run with the app locale as default.
 */
internal fun ILoginAuth.localize(): ILoginAuth = L10nLoginAuth(this, com.dalmeto.sdk.util.i18n.I18n.getAppLocale())
