/*
 * Answers container-level bridge calls from the web page. In `handle`, each method name maps to a
 * call on the injected `IWebContainer`, and most replies are built right away as success or
 * failure messages keyed by the caller's handle id. Arguments arrive as a `JsonElement` and are
 * read leniently. A missing or mistyped field falls back to a default, or skips the container call
 * while still replying success. The login-session call also reads the page's extra params and
 * `WebDepend`.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.IWebContainer
import com.dalmeto.webcontainer.bridge.buildEmptyFailedMessage
import com.dalmeto.webcontainer.bridge.buildEmptySuccessMessage
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.model.OpenWebParams
import com.dalmeto.webcontainer.utils.safeAsBoolean
import com.dalmeto.webcontainer.utils.safeAsInt
import com.dalmeto.webcontainer.utils.safeAsJsonArray
import com.dalmeto.webcontainer.utils.safeAsString

/**
 * Holds no state of its own; every call reads or changes the container passed to the constructor.
 */
class ContainerHandler(private val container: IWebContainer) : IBridgeHandler {

    companion object {
        // webview
        const val METHOD_CLOSE = "psWebClose"
        const val METHOD_GET_ORIENTATION = "getOrientation"
        const val METHOD_GET_PAGE_INFO = "getPageInfo"
        const val METHOD_LOGIN_SESSION = "psLoginSession"
        const val METHOD_SHOW_NAV_BAR = "showNavBar"
        const val METHOD_HIDE_NAV_BAR = "hideNavBar"
        const val METHOD_SET_NAV_BAR = "setNavBar"
        const val METHOD_GET_NAV_BAR = "getNavBar"
        const val METHOD_SET_ORIENTATION = "setOrientation"
        const val METHOD_SET_PULL_DOWN = "setCanPullDown"
        const val METHOD_SET_DISABLE_PAGE_BACK = "setDisablePageBack"
        const val METHOD_SET_LEFT_OPTION = "setLeftOption"
        const val METHOD_SET_RIGHT_OPTION = "setRightOption"
        const val METHOD_GET_SHARE = "psSocialShare"
        const val METHOD_BACK = "psWebBack"
        const val METHOD_REFRESH = "psRefresh"
        const val METHOD_APP_EXTRA = "psAppExtra"

        /**
         * Orientation codes. `handle` passes `getOrientation`'s value and `setOrientation`'s int
         * through without checking them against these constants.
         */
        const val ORIENTATION_UNKNOWN = 0
        const val ORIENTATION_PORTRAIT = 1
        const val ORIENTATION_LANDSCAPE = 2
    }

    /**
     * Returns the reply message for methods answered immediately. It returns an empty string for
     * share and for any method name not listed in the `when`. A new `Gson` is created on every
     * call.
     */
    override fun handle(handleId: String, methodName: String, args: JsonElement?, webView: WebView?): String {
        val gson = Gson()

        return when (methodName) {
            METHOD_GET_ORIENTATION -> {
                val orientation = container.getOrientation()
                val responseData = JsonObject().also { it.addProperty("orientation", orientation) }
                responseData.buildOnSuccessMessage(handleId)
            }
            METHOD_SET_LEFT_OPTION -> {
                (args as? JsonObject)?.get("list")?.safeAsJsonArray()?.let {
                    container.setLeftNavOption(it)
                }
                buildEmptySuccessMessage(handleId)
            }
            METHOD_SET_PULL_DOWN -> {
                // A missing `canPullDown`, or args that are not an object, give false, so a call
                // with no args calls `setCanPullDown(false)`.
                val canPullDown = (args as? JsonObject)?.get("canPullDown")?.safeAsBoolean() ?: false
                container.setCanPullDown(canPullDown)
                buildEmptySuccessMessage(handleId)
            }
            METHOD_SET_DISABLE_PAGE_BACK -> {
                // Same default as pull-down: with no `disable` flag the container gets
                // `setDisablePageBack(false)`.
                val disable = (args as? JsonObject)?.get("disable")?.safeAsBoolean() ?: false
                container.setDisablePageBack(disable)
                buildEmptySuccessMessage(handleId)
            }
            METHOD_GET_PAGE_INFO -> {
                val responseData = JsonObject().also {
                    it.addProperty("statusBarHeight", container.getStatusBarHeight())
                    it.addProperty("navBarHeight", container.getNavBarHeight())
                }
                responseData.buildOnSuccessMessage(handleId)
            }
            METHOD_GET_SHARE -> {
                // No message is returned here. The handle id and the args, serialized back to a
                // JSON string, are handed to `container.share` instead.
                container.share(handleId, gson.toJson(args))
                ""
            }
            METHOD_APP_EXTRA -> {
                try {
                    // `Gson` returns null for null input, so a null launch param throws on
                    // `.extra`. That, like any parse error, falls to the failed message.
                    val openWebParams = gson.fromJson(container.getLaunchExtraParams(), OpenWebParams::class.java)
                    openWebParams.extra.buildOnSuccessMessage(handleId)
                } catch (ex: Exception) {
                    buildEmptyFailedMessage(handleId)
                }
            }
            METHOD_HIDE_NAV_BAR -> {
                container.showNavBar(false)
                buildEmptySuccessMessage(handleId)
            }
            METHOD_SET_NAV_BAR -> {
                (args as? JsonObject)?.let {
                    // Each missing field becomes an empty string, so `setNavBar` always receives
                    // three non-null strings. Non-object args skip the call entirely.
                    val title = it.get("title")?.safeAsString() ?: ""
                    val titleColor = it.get("titleColor")?.safeAsString() ?: ""
                    val bgColor = it.get("bgColor")?.safeAsString() ?: ""
                    container.setNavBar(title, titleColor, bgColor)
                }
                buildEmptySuccessMessage(handleId)
            }
            METHOD_SET_ORIENTATION -> {
                (args as? JsonObject)?.get("orientation")?.safeAsInt()?.let {
                    container.setOrientation(it)
                }
                buildEmptySuccessMessage(handleId)
            }
            METHOD_SHOW_NAV_BAR -> {
                container.showNavBar(true)
                buildEmptySuccessMessage(handleId)
            }
            METHOD_GET_NAV_BAR -> {
                container.getNavBarConfig().buildOnSuccessMessage(handleId)
            }
            METHOD_REFRESH -> {
                container.refresh()
                buildEmptySuccessMessage(handleId)
            }
            METHOD_BACK -> {
                // `back()` is queued on the WebView's thread and runs after this reply is built.
                // With a null WebView it is never called, yet success is returned.
                webView?.post { container.back() }
                buildEmptySuccessMessage(handleId)
            }
            METHOD_SET_RIGHT_OPTION -> {
                (args as? JsonObject)?.get("list")?.safeAsJsonArray()?.let {
                    container.setRightNavOption(it)
                }
                buildEmptySuccessMessage(handleId)
            }
            METHOD_CLOSE -> {
                container.close()
                buildEmptySuccessMessage(handleId)
            }
            METHOD_LOGIN_SESSION -> {
                val extras = gson.fromJson(container.getExtraParams(), JsonObject::class.java)
                // Extras of `{"isLogin":"1"}` give `"1"`, while `{}` or null extras give null.
                // Both differ from `"0"`, so the session path runs.
                val isLogin = if (extras == null || extras["isLogin"] == null) null else extras["isLogin"].safeAsString()

                // "0" means the page is not allowed to read the login session
                if (isLogin != "0") {
                    val loginSession = WebDepend.getInfo?.loginSession
                    if (!loginSession.isNullOrEmpty()) {
                        // A non-empty session string is parsed as a JSON object and sent whole as
                        // the success payload.
                        gson.fromJson(loginSession, JsonObject::class.java).buildOnSuccessMessage(handleId)
                    } else {
                        // Refusals are still sent as success messages; the page tells them apart
                        // by `state` -1 and the `msg` text.
                        JsonObject().also {
                            it.addProperty("state", -1)
                            it.addProperty("msg", "not login.")
                        }.buildOnSuccessMessage(handleId)
                    }
                } else {
                    JsonObject().apply {
                        addProperty("state", -1)
                        addProperty("msg", "You have no permission.")
                    }.buildOnSuccessMessage(handleId)
                }

            }
            else -> {
                ""
            }
        }
    }

    override fun provideAcceptList(): List<String> {
        // Lists every method name `handle` answers, so an unlisted name here would never be
        // dispatched to this handler.
        return listOf(
                METHOD_CLOSE,
                METHOD_GET_ORIENTATION,
                METHOD_GET_PAGE_INFO,
                METHOD_LOGIN_SESSION,
                METHOD_SHOW_NAV_BAR,
                METHOD_HIDE_NAV_BAR,
                METHOD_SET_NAV_BAR,
                METHOD_GET_NAV_BAR,
                METHOD_SET_ORIENTATION,
                METHOD_SET_PULL_DOWN,
                METHOD_SET_DISABLE_PAGE_BACK,
                METHOD_SET_LEFT_OPTION,
                METHOD_SET_RIGHT_OPTION,
                METHOD_GET_SHARE,
                METHOD_BACK,
                METHOD_REFRESH,
                METHOD_APP_EXTRA
        )
    }
}
