package com.dalmeto.bfflogin.uiconfig.protocol

import com.dalmeto.bfflogin.uiconfig.Protocols
import com.dalmeto.sdk.util.Strings
import java.util.Locale

/**
 * Localize protocol texts.
 */
object ProtocolL10n {

    private val db: List<L10nData> by lazy { createDb() }

    /**
     * @param isOversea Decide whether to use overseas localization data
     * @param region Use this field first to find localization data
     * @param countryIsoCode Use this field to find localization data if `region` is not provided
     */
    fun findData(
        isOversea: Boolean,
        region: String? = null,
        countryIsoCode: String? = null,
    ): L10nData {
        // Non-oversea always gets CN and ignores region and countryIsoCode.
        if (!isOversea) return CN
        return when {
            // A non-null region with no match goes straight to EN and never tries countryIsoCode
            // or the system locale.
            null != region -> db.firstOrNull { it.region == region }
            null != countryIsoCode -> db.firstOrNull { it.isoCode == Strings.uppercase(countryIsoCode) }
            else -> db.firstOrNull { it.appLang.language == Protocols.systemLocale.language }
        } ?: EN
    }

    fun supportedRegions(): List<String> = db.map { it.region }.distinct()

    /**
     * EN and CN may be absent from db, so they are appended; distinct removes duplicates.
     */
    fun supportedCountryIsoCodes(): List<String> = (db.map { it.isoCode } + EN.isoCode + CN.isoCode).distinct()

    private val EN = L10nData("", "US", "en", Locale.US)
    private val CN = L10nData("", "CN", "zh", Locale.SIMPLIFIED_CHINESE)

}
