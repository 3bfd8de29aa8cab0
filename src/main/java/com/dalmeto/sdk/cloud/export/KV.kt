/*
 * Suspending string lookup by key and an optional subKey. The companion forwards each call to a KV
 * resolved from Koin.
 */
package com.dalmeto.sdk.cloud.export

import org.koin.core.context.GlobalContext

interface KV {
    suspend fun get(key: String, subKey: String? = null): String?
    companion object Default : KV {
        private val delegate = GlobalContext.get().get<KV>()

        override suspend fun get(key: String, subKey: String?): String? =
            delegate.get(key, subKey)

    }
}
