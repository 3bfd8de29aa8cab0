/*
 * Receives JSON requests from page JavaScript through a single handle method and sends each one to
 * the first bridge handler whose accept matches the method name. Any non-empty callback script
 * that handler returns is sent back into the WebView. The canIUse method is answered directly, by
 * asking every handler whether it accepts the queried API name. The WebView is held through a weak
 * reference, so replies are dropped without error once it has been garbage-collected.
 */
package com.dalmeto.webcontainer.bridge

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.handler.ContainerHandler
import com.dalmeto.webcontainer.bridge.handler.IBridgeHandler
import com.dalmeto.webcontainer.bridge.handler.MediaResourceHandler
import com.dalmeto.webcontainer.bridge.handler.NetworkHandler
import com.dalmeto.webcontainer.bridge.handler.PermissionHandler
import com.dalmeto.webcontainer.bridge.handler.SimpleHandler
import com.dalmeto.webcontainer.model.JSBridgeModel
import com.dalmeto.webcontainer.utils.safeAsString
import java.lang.ref.WeakReference

internal class WebViewJsBridge(container: IWebContainer, webView: WebView) {

    companion object {
        const val METHOD_CAN_I_USE = "canIUse"
    }

    private val weakRefWebView = WeakReference(webView)

    /**
     * Order matters: firstOrNull picks the first handler that accepts a method, so an earlier
     * handler wins when two accept the same name.
     */
    private val handlerList: List<IBridgeHandler> = listOf(
        ContainerHandler(container),
        MediaResourceHandler(),
        SimpleHandler(),
        NetworkHandler(),
        PermissionHandler()
    )

    /**
     * The WebView calls this on a background thread, which is why replies go through post or
     * callJs.
     */
    @JavascriptInterface
    fun handle(jsonString: String) {
        Log.d("WEBSDK", "jsb handle : $jsonString")
        val jsbRequest = Gson().fromJson(jsonString, JSBridgeModel::class.java)
        if (jsbRequest.method == METHOD_CAN_I_USE) {
            val argsJson = Gson().fromJson(jsbRequest.args, JsonObject::class.java)
            // A missing api key becomes an empty name, which is reported as unavailable unless
            // some handler accepts an empty string.
            val method = argsJson.get("api")?.safeAsString() ?: ""
            checkMethodAvailable(method, jsbRequest.handleId)
            return
        }
        var jsCallBack: String? = null
        // When no handler accepts the method, jsCallBack stays null and no reply is sent.
        handlerList.firstOrNull {
            it.accept(jsbRequest.method)
        }?.let { handler ->
            jsCallBack = handler.handle(jsbRequest.handleId, jsbRequest.method, jsbRequest.args, webView = weakRefWebView.get())
        }
        jsCallBack?.takeIf {
            it.isNotEmpty()
        }?.let { callbackStr ->
            weakRefWebView.get()?.post {
                weakRefWebView.get()?.callJs(callbackStr)
            }
        }
    }

    private fun checkMethodAvailable(method: String, handleId: String) {
        // result is 1 when any handler accepts the name and 0 otherwise, and it is always sent
        // with ret 0; for example, an API no handler accepts yields result 0 in a success reply.
        val isAvailable = if (handlerList.any { it.accept(method) }) 1 else 0
        val jsonObject = JsonObject()
        jsonObject.addProperty("result", isAvailable)
        weakRefWebView.get()?.callJs(jsonObject.buildOnSuccessMessage(handleId))
    }
}
