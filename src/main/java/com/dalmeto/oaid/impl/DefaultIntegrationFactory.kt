/*
 * Picks the integration for a version string through the global comparison in
 * Oaid.versionMatchStrategy.
 */
package com.dalmeto.oaid.impl

import android.content.Context
import com.dalmeto.oaid.ErrorCode
import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.Integration
import com.dalmeto.oaid.Oaid
import com.dalmeto.oaid.internal.IntegrationV2000

/**
 * 2.0.0及以上使用[IntegrationV2000], 其它版本(或没有sdk)返回[ErrorCode.ERROR_UNKNOWN_SDK]
 */
class DefaultIntegrationFactory : Integration.Factory {
    override fun create(version: String): Integration {
        // With DefaultVersionStrategy, "2.0.25" and "2.0" pass, while "1.0.29" and a blank version
        // do not.
        if (Oaid.versionMatchStrategy.atLeast(version, "2.0.0")) {
            return IntegrationV2000
        }
        // The fallback is a new object on each call and keeps the no-op onApplicationCreate from
        // Integration.
        return object : Integration {
            override fun onInitSdk(context: Context, debug: Boolean, identifierListener: IdentifierListener): Int =
                ErrorCode.ERROR_UNKNOWN_SDK.code
        }
    }
}
