/*
 * Builds the clickable agreement text for a login screen, plus the checkbox icon and text colors
 * that go with it. The text is the prefix, then each protocol rendered by a builder and followed
 * by a separator, then the suffix. All strings come from the lazily created localize context, and
 * the protocol list comes from the assigned factory or a lazily made default one. Call
 * setToTextView to apply everything to a TextView.
 */
package com.dalmeto.bfflogin.uiconfig.protocol

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.ColorInt
import com.dalmeto.bfflogin.uiconfig.BaseUiConfig
import com.dalmeto.bfflogin.uiconfig.Protocols
import com.dalmeto.bfflogin.uiconfig.R
import com.dalmeto.bfflogin.uiconfig.UiConfigEntity
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.Ktx

/**
 * Usage:
 *
 *     checkbox.setImageDrawable(context.checkboxDrawable)
 *     context.setToTextView(textView, context.buildProtocol(
 *      prefix = ...,
 *      suffix = ...,
 *      connection = ...,
 *      builder = ...
 *     ))
 */
open class ProtocolContext(
    context: Context = application,
    val isOversea: Boolean = Protocols.oversea,
    val needBrace: Boolean = true,
    val region: String? = Protocols.region,
    val countryIsoCode: String? = Protocols.countryIsoCode,
    val appId: String? = Protocols.appId,
    var entity: UiConfigEntity? = BaseUiConfig.DefaultConfigEntry,
) {

    /**
     * When set, this takes precedence over defaultFactory. The protocols getter reads it on each
     * access, so a change affects the next build.
     */
    var factory: ProtocolFactory? = null

    /**
     * Resolved once, on first access, from the region, ISO code and oversea flag given at
     * construction.
     */
    val data: L10nData by lazy {
        ProtocolL10n.findData(isOversea, region, countryIsoCode)
    }

    val localize: Context by lazy { createLocalize(context) }

    val defaultFactory by lazy { ProtocolFactory.newInstance(this) }

    open val protocols: List<ProtocolInfo>
        get() = (factory ?: defaultFactory).getProtocols(this)

    open fun buildProtocol(
        prefix: CharSequence? = null,
        suffix: CharSequence? = null,
        connection: Array<CharSequence>? = null,
        builder: (ProtocolContext, ProtocolInfo) -> CharSequence = Protocols.DefaultLinkSpanBuilder,
    ): CharSequence {
        // Prefix
        val result = SpannableStringBuilder()
        val pre = prefix
            ?: localize.getString(R.string.pc_uiconfig_protocol_prefix)
        result.append(pre)

        // Content
        val pros = protocols
        // With no explicit connection, overseas text gets one global connector and other text gets
        // a global and an "and" connector. createConnectors then spreads these over pros.size
        // separators.
        val connectors = connection
            ?: if (isOversea) {
                arrayOf(localize.getString(R.string.pc_uiconfig_protocol_connector_global))
            } else {
                arrayOf(
                    localize.getString(R.string.pc_uiconfig_protocol_connector_global),
                    localize.getString(R.string.pc_uiconfig_protocol_connector_and)
                )
            }
        val splits = Protocols.createConnectors(connectors, pros.size)
        // zip stops at the shorter list, so a protocol without a matching separator is left out.
        for ((pro, split) in pros.zip(splits)) {
            result.append(builder(this, pro))
            result.append(split)
        }

        // Suffix
        val suf = suffix
            ?: localize.getString(R.string.pc_uiconfig_protocol_suffix)
        result.append(suf)
        // Left-to-right embedding mark
        result.append('\u202A')

        return result
    }

    /**
     * Checkbox's drawable, the activated state shows the checked icon
     */
    val checkboxDrawable: StateListDrawable
        get() {
            // A configured agree icon wins; otherwise the oversea flag picks the bundled checked
            // icon.
            val checkedDrawable =
                BaseUiConfig.drawableOr(entity?.agreeIcon, localize) {
                    localize.getDrawable(if (isOversea) R.drawable.pc_uiconfig_checked else R.drawable.pc_uiconfig_cn_checked)!!
                }
            val uncheckedDrawable =
                BaseUiConfig.drawableOr(entity?.disagreeIcon, localize) {
                    localize.getDrawable(if (isOversea) R.drawable.pc_uiconfig_unchecked else R.drawable.pc_uiconfig_cn_unchecked)!!
                }
            // The empty state set matches every state. The activated pair comes first so the
            // checked icon shows when the view is activated, and the unchecked one otherwise.
            return BaseUiConfig.stateListDrawable(
                intArrayOf(android.R.attr.state_activated) to checkedDrawable,
                intArrayOf() to uncheckedDrawable
            )
        }

    /**
     * If entity is null or its color string cannot be parsed, tryGet gives null and the fixed
     * fallback color is used.
     */
    @ColorInt
    open fun protocolCommonColor(): Int =
        Ktx.tryGet { Color.parseColor(entity?.protocolCommonColor) }
            ?: -6710887

    @ColorInt
    open fun protocolLinkColor(): Int =
        Ktx.tryGet { Color.parseColor(entity?.protocolColor) }
            ?: -13421773

    fun setToTextView(
        textView: TextView,
        text: CharSequence? = null,
    ) {
        // Keeps a tapped link from being painted with a highlight background.
        textView.highlightColor = Color.TRANSPARENT
        textView.setTextColor(protocolCommonColor())
        textView.text = text ?: buildProtocol()
        // Without LinkMovementMethod, the clickable spans made by the builder would not react to
        // taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

}
