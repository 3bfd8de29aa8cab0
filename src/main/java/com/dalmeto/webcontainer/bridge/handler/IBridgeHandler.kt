/*
 * Contract for JS bridge handlers, each picked by namespace through accept.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.webkit.WebView
import com.google.gson.JsonElement

/**
 * Answers the JS bridge methods named in [provideAcceptList]; the returned string is the script
 * sent back to the page (empty when the answer comes later or not at all).
 */
interface IBridgeHandler {
    /**
     * The default is an exact, case-sensitive list match, and provideAcceptList is called again on
     * every check.
     */
    fun accept(namespace: String): Boolean = provideAcceptList().contains(namespace)

    fun handle(handleId: String, methodName: String, args: JsonElement?, webView: WebView?): String?

    fun provideAcceptList(): List<String>
}
