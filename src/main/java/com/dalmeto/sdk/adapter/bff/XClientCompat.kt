/*
 * Each property is a getter over XPref or XConfig, so a changed language, channel, ad platform or
 * device id shows up on the next read.
 */
package com.dalmeto.sdk.adapter.bff

import com.dalmeto.sdk.util.persis.XConfig
import com.dalmeto.sdk.util.persis.XPref

/**
 * Client values the BFF requests carry, read afresh each time.
 */
internal object XClientCompat {
    val lang: String? get() = BackendLang.tagFromType(XPref.languageType)

    val channel: String? get() = XConfig.getChannel()?.toString()

    val adPlatId: String? get() = XConfig.getAdPlatId()

    val deviceId: String? get() = XPref.getDeviceId()
}
