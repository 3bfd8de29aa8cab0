/*
 * Serves small utility calls from page script and returns each reply synchronously, keyed by
 * handleId. Clipboard reads and writes go through the system ClipboardManager taken from the
 * WebView's context. Device info and logout go through WebDepend, and notifications are forwarded
 * as a JSON payload. An unset WebDepend member turns its branch into a no-op that still reports
 * success, except device info, which then yields an empty string.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.buildEmptySuccessMessage
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsString

class SimpleHandler : IBridgeHandler {
    override fun accept(namespace: String): Boolean {
        return super.accept(namespace)
    }
    override fun handle(handleId: String, methodName: String, args: JsonElement?, webView: WebView?): String? {
        return when(methodName) {
            METHOD_SET_CLIP_BOARD ->{
                // Without a WebView or clipboard service nothing is written, but success is still
                // returned.
                val clipboard = webView?.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.let {
                    val text = (args as? JsonObject)?.get("text")?.safeAsString()
                    // "web" is the clip label; a missing text field yields a null text.
                    val clip = ClipData.newPlainText("web", text)
                    clipboard.setPrimaryClip(clip)
                }
                buildEmptySuccessMessage(handleId)
            }

            METHOD_GET_CLIP_BOARD ->{
                // Stays an empty string when no clipboard is available, so the caller receives no
                // message rather than a failure.
                var result: String? = ""
                val clipboard = webView?.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.let {
                    // Only the first clip item is read; when there is no clip, the "text" property
                    // is null.
                    val item = clipboard.primaryClip?.getItemAt(0)?.text?.toString()
                    val data = JsonObject()
                    data.addProperty("text", item)
                    result = data.buildOnSuccessMessage(handleId)
                }
                result
            }

            METHOD_GET_DEVICE_INFO -> {
                var result = ""
                // Both the info string and the built message must be non-null before a reply is
                // produced.
                WebDepend.getDeviceInfo?.getInfoJsonString()?.let {
                    it.buildOnSuccessMessage(handleId)?.let { message ->
                        result = message
                    }
                }
                // This return leaves handle directly, with the same value the when branch would
                // yield.
                return result
            }

            METHOD_JS_NOTIFICATION -> {
                // args is serialized whole, so a null args is sent as Gson's JSON literal null.
                WebDepend.sendToGame?.send(
                    "papersdk://view/webview/jsNotification",
                    Gson().toJson(args)
                )
                buildEmptySuccessMessage(handleId)
            }

            METHOD_LOG_OUT -> {
                WebDepend.getInfo?.logout()
                buildEmptySuccessMessage(handleId)
            }

            else -> ""
        }
    }

    /**
     * Must list exactly the methods that handle matches.
     */
    override fun provideAcceptList(): List<String> {
        return listOf(
            METHOD_SET_CLIP_BOARD,
            METHOD_GET_CLIP_BOARD,
            METHOD_GET_DEVICE_INFO,
            METHOD_JS_NOTIFICATION,
            METHOD_LOG_OUT
        )
    }

    companion object{
        const val METHOD_SET_CLIP_BOARD = "setClipboard"
        const val METHOD_GET_CLIP_BOARD = "getClipboard"
        const val METHOD_GET_DEVICE_INFO = "psGetDeviceInfoV2"
        const val METHOD_JS_NOTIFICATION = "psJsNotification"
        const val METHOD_LOG_OUT = "psLogOut"
    }
}
