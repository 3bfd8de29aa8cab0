/*
 * Builds clickable rich-text protocol lists from name/url maps. Clicking a name opens its url
 * through the SDK webview route; once the route answers, the click sends a FaceAuthEvent for its
 * page with the result bit and the url, and logs the response.
 */
package com.dalmeto.sdk.risk.handler.face

import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.util.text.richText
import org.json.JSONObject

/**
 * JSONObject.quote escapes quotes and backslashes so the payload stays valid JSON. A null url
 * becomes the text "null".
 */
fun openUrl(url: String?, cb: ((RouterResponse) -> Unit) = {}) {
    XSdk.route(
        "papersdk://view/webview",
        "{\"url\": ${JSONObject.quote(url.toString())}}",
        cb
    )
}

val Array<Map<String, String>>.privacyProtocol: CharSequence
    get() = richText {
        text("我已阅读并同意") { forground = 0xff999999.toInt() }
        // "、" is placed before every entry except the first, so three maps named A, B and C read
        // "A、B、C" after the lead text.
        this@privacyProtocol.forEachIndexed { index, map ->
            if (index > 0) {
                text("、")
            }
            // Every map needs a "name" key or `!!` throws. A missing "url" is passed on as null.
            text(map["name"]!!) {
                forground = 0xff666666.toInt()
                onClick = {
                    val url = map["url"]
                    openUrl(url) {
                        // The result bit is "1" only when ret() returns 0; any other code gives
                        // "0".
                        FaceAuthEvent(page = "MessagePage", action = "click", result = it.ret().retCodeBit, extra = url)
                            .send()
                        RcLog.d(it.getJson())
                    }
                }
            }
        }
    }

/**
 * Works like privacyProtocol but has no lead text, colours the names red and records
 * ProtocolDialog as the page.
 */
val Array<Map<String, String>>.secondConfirmProtocol: CharSequence
    get() = richText {
        this@secondConfirmProtocol.forEachIndexed { index, map ->
            if (index > 0) {
                text("、")
            }
            text(map["name"]!!) {
                forground = 0xfff36464.toInt()
                onClick = {
                    val url = map["url"]
                    openUrl(url) {
                        FaceAuthEvent(page = "ProtocolDialog", action = "click", result = it.ret().retCodeBit, extra = url)
                            .send()
                        RcLog.d(it.getJson())
                    }
                }
            }
        }
    }
