/*
 * Two id sources behind the same TypeFactory interface: one reads a system setting on each call,
 * the other makes a fresh UUID.
 */
package com.dalmeto.sdk.risk.internal

import android.provider.Settings
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.risk.util.getContext
import java.util.UUID

/** The system's android_id. */
object AndroidIdSource : TypeFactory<String> {
    /**
     * getString can give null, hence the nullable result.
     */
    override fun create(): String? =
        Settings.Secure.getString(getContext().contentResolver, Settings.Secure.ANDROID_ID)
}

/** A new random UUID on each call. */
object UuidSource : TypeFactory<String> {
    override fun create(): String = UUID.randomUUID().toString()
}
