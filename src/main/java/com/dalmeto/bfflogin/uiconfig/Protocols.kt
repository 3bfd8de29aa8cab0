/*
 * Collects shared helpers for protocol text: config and region lookups wrapped in tryGet, a
 * default builder that turns a ProtocolInfo into a clickable link, the system locale, a suspending
 * confirmation dialog and the connector strings used to join protocol items.
 */
package com.dalmeto.bfflogin.uiconfig

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import com.beltador.gamelib.DALREMEX
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolConfirmDialog
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolContext
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo
import com.dalmeto.common.api.ICommonService
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.tryGet
import com.dalmeto.sdk.util.i18n.getLocale
import com.dalmeto.sdk.util.persis.XConfig
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object Protocols {

    @JvmStatic
    val oversea: Boolean
        get() = XConfig.oversea

    @JvmStatic
    val appId: String?
        get() = { XConfig.getAppId() }.tryGet()

    @JvmStatic
    val region: String?
        get() = { XConfig.getRegion() }.tryGet()

    @JvmStatic
    val countryIsoCode: String?
        get() = { XServiceManager.getService(ICommonService::class.java).cachedIPLocation.countryIsoCode }.tryGet()

    /**
     * The URLSpan covers the whole name. Clicking opens info.url through an XSdk route with a JSON
     * payload holding the url, in place of URLSpan's default handling, and the link color is read
     * from the ProtocolContext each time the text is drawn.
     */
    @JvmField
    val DefaultLinkSpanBuilder: (ProtocolContext, ProtocolInfo) -> CharSequence =
        { context, info ->
            SpannableString(info.name)
                .apply {
                    setSpan(object : URLSpan(info.url) {
                        override fun onClick(widget: View) {
                            XSdk.route(
                                "papersdk://view/webview",
                                JSONObject().put("url", info.url).toString()
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = context.protocolLinkColor()
                            ds.isUnderlineText = true
                        }
                    }, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
        }

    @JvmStatic
    val systemLocale: Locale
        get() = {
            Locale.getDefault()
            DALREMEX.getInstance().application.resources.configuration.locales.get(0)
        }.tryGet() ?: application.getLocale()

    /**
     * Suspends until the dialog's agreeProtocols returns and yields its result; a null
     * protocolContext is passed straight to the dialog.
     */
    suspend fun confirmProtocols(uiContext: Context, protocolContext: ProtocolContext? = null) =
        ProtocolConfirmDialog(uiContext, protocolContext).agreeProtocols()

    /**
     * For a positive itemCount it returns exactly itemCount entries, and the last entry is always
     * empty. With enough connectors it takes the last itemCount - 1 of them; otherwise it pads the
     * front with copies of the first connector, or with empty strings when there are none. E.g.
     * [", ", " and "] with itemCount 4 gives [", ", ", ", " and ", ""].
     */
    internal fun createConnectors(connection: Array<out CharSequence>, itemCount: Int): List<CharSequence> =
        if (itemCount <= 0) emptyList()
        else if (connection.size >= itemCount - 1) {
            connection.takeLast(itemCount - 1) + ""
        } else {
            //itemCount - 1 > connection.size >= 0
            val count = itemCount - connection.size - 1
            ArrayList<CharSequence>(count).apply {
                for (i in 0 until count) {
                    add(connection.firstOrNull() ?: "")
                }
            } + connection.asList() + ""
        }

    internal fun debug(any: Any? = null, tr: Throwable? = null) {
        Log.d(Log.TAG + "-UICONFIG", any?.toString(), tr)
    }
}
