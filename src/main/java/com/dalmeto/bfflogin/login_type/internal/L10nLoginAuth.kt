/*
 * Runs the wrapped authentication request under the given default locale, then restores the
 * previous default.
 */
package com.dalmeto.bfflogin.login_type.internal

import com.dalmeto.bfflogin.login_type.AuthResult
import com.dalmeto.bfflogin.login_type.ILoginAuth
import java.util.Locale

/**
 * [ILoginAuth]の処理をロケールを指定して実行する為のラッパークラス
 *
 * **利用例**
 * ```
 * val l10nAuth = L10nLoginAuth(auth, locale = Locale("en"))
 * ```
 *
 * @param base [ILoginAuth]のインスタンス
 * @param locale ローカライズする言語
 */
internal open class L10nLoginAuth(base: ILoginAuth, private val locale: Locale) : ILoginAuthWrapper(base) {
    override suspend fun requestAuth(): AuthResult {
        // Saved because Locale.setDefault changes the whole JVM.
        val savedLocale = Locale.getDefault()
        Locale.setDefault(locale)
        return super.requestAuth().also {
            // Runs once the wrapped request returns; the result passes through unchanged.
            Locale.setDefault(savedLocale)
        }
    }
}
