/*
 * Handles three web routes and declines all others. Each handled request gets exactly one answer:
 * ret 0 on success, or a negative ret with a message when the url, the top activity or an open
 * page is missing.
 */
package com.dalmeto.sdk.webbiz.router

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.webcontainer.activity.WebNewActivity
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.view.WebViewLayout

/**
 * The web container's routes: a page in its own activity, a page over the current activity, and a
 * message from the game to the open page. The route's JSON is the page's extra params.
 */
class WebRouter : SimpleRouter() {
    /**
     * A missing or non-String url param becomes empty, which both open routes reject.
     */
    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        val url = request.params["url"] as? String ?: ""
        // An unknown api returns false without sending any answer.
        when (request.api) {
            OPEN -> {
                if (url.isEmpty()) return answer(request, callback, -4, "url is empty")
                // Falls back to the application context when no activity is on top.
                WebNewActivity.start(topActivity ?: application, url, request.json)
            }
            OPEN_OVER -> {
                if (url.isEmpty()) return answer(request, callback, -4, "url is empty")
                // The overlay is started on an activity, so without one the route answers -1.
                val activity = topActivity ?: return answer(request, callback, -1, "no activity")
                // the overlay has no activity of its own to set up the container's dependencies
                if (!WebDepend.isInjected) {
                    WebDepend.injectWebDepend()
                    WebDepend.isInjected = true
                }
                // Runs on the UI thread, where view work must happen.
                activity.runOnUiThread { WebViewLayout.start(activity, url, request.json) }
            }
            TO_JS -> {
                // Works only while the page host is alive; the route's JSON goes to the page
                // unchanged.
                val container = WebDepend.containerHolder?.get() ?: return answer(request, callback, -1, "no web page")
                container.sendToWeb(request.json)
            }
            else -> return false
        }
        return answer(request, callback, 0, "success")
    }

    /**
     * Always returns true, so return answer(...) both replies and marks the request handled.
     */
    private fun answer(request: RouterRequest, callback: Callback, ret: Int, msg: String): Boolean {
        callback.onResponse(RouterResponse.Builder().request(request).ret(ret).msg(msg).build())
        return true
    }

    companion object {
        /**
         * Each constant is matched exactly against request.api.
         */
        private const val OPEN = "papersdk://view/webview"
        private const val OPEN_OVER = "papersdk://view/webview2"
        private const val TO_JS = "papersdk://view/webview/toJs"
    }
}
