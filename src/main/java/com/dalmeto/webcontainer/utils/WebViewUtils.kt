/*
 * Sets up a WebView with fixed settings and a client that reports only main-frame load errors,
 * loads only https pages in place and sends other schemes to outside apps. It also rewrites URLs
 * that carry a marker query parameter. configWebView applies settings() before it installs the
 * client. The plain function turns a ConfigCallback into the two lambdas. preProcessUrlIfNecessary
 * stands apart: it rebuilds a query string from current user and game state.
 */
package com.dalmeto.webcontainer.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.Plugin.PCUser
import com.beltador.gamelib.utils.GameUtil
import com.beltador.gamelib.utils.tlog.TLogUtil
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.user.api.IUserInfoService
import com.dalmeto.webcontainer.R
import com.dalmeto.webcontainer.depend.WebDepend

/**
 * 增加 WebView 的默认配置，包含设置参数、拦截跳转
 */
fun WebView.configWebView(onError: (() -> Unit)? = null, onPageFinished: (() -> Unit)? = null) {
    // settings() runs before the client is assigned, so JavaScript, storage and the user-agent
    // suffix are already in place for any page the caller loads afterwards.
    settings()
    webViewClient = object : WebViewClient() {

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Failures of subresources return early, so only a failed main document reaches
            // onError. With a null request, null == false is false, so the error is still
            // reported.
            if (request?.isForMainFrame == false) return
            // An error whose description is exactly "net::ERR_BLOCKED_BY_ORB" is also dropped
            // without calling onError.
            if (error?.description == "net::ERR_BLOCKED_BY_ORB") return
            onError?.invoke()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            when {
                isHttp(url) -> {
                    Toast.makeText(context, context.getString(R.string.lib_web_httpurl), Toast.LENGTH_SHORT).show()
                    return true
                }
                isHttps(url) -> {
                    return false
                }
                else -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // startActivity is only called when at least one activity matches, so an
                    // unhandled scheme gives a toast instead of an exception.
                    val resolveInfo = context.packageManager.queryIntentActivities(intent, 0)
                    if (resolveInfo.isNotEmpty()) {
                        // FLAG_ACTIVITY_NEW_TASK is needed because the WebView's context is not
                        // known to be an Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        context.startActivity(intent)
                    } else {
                        Toast.makeText(context, "This operation is not supported.", Toast.LENGTH_SHORT).show()
                    }
                    return true
                }
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            onPageFinished?.invoke()
        }

        // Each SSL failure waits for the user: Continue calls handler.proceed() and Cancel calls
        // handler.cancel().
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            val builder = AlertDialog.Builder(context)
            builder.setMessage(context.getString(R.string.lib_web_ssl_error))
            builder.setPositiveButton(context.getString(R.string.lib_web_continue)) { _, _ -> handler.proceed() }
            builder.setNegativeButton(context.getString(R.string.lib_web_cancel)) { _, _ -> handler.cancel() }
            builder.create().show()
        }
    }
}

/**
 * Both lambdas are always passed as non-null here, so every main-frame error and every finished
 * page reaches the callback.
 */
fun configWebView(webView: WebView, callback: ConfigCallback) {
    webView.configWebView(
        onError = { callback.onError() },
        onPageFinished = { callback.onPageFinished() }
    )
}

/**
 * http://
 */
fun isHttp(url: String): Boolean = url.startsWith("http://")

/**
 * https://
 */
fun isHttps(url: String): Boolean = url.startsWith("https://")

/**
 * intent:// 开头的为 intent 外链
 */
fun isIntent(url: String): Boolean = url.startsWith("intent://")

/**
 * URI_INTENT_SCHEME reads the action, component and extras encoded in an intent: URL. Any parse or
 * launch exception is caught and ignored, so nothing reaches the caller.
 */
fun openIntent(context: Context, url: String) {
    try {
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        context.startActivity(intent)
    } catch (e: Exception) {
    }
}

/**
 * 配置项，其中包含默认必须的与不必须的
 */
fun WebView.settings() {
    // The user-agent suffix is added with +=, so each call to settings() appends it once more.
    settings.apply {
        // 调整图片至适合webview的大小
        useWideViewPort = true
        // 缩放至屏幕的大小
        loadWithOverviewMode = true
        // 设置支持JavaScript
        javaScriptEnabled = true
        // 设置使JS拥有操作DOM storage的能力，说明：开启以后才能使用localStorage存储数据
        domStorageEnabled = true
        // 支持缩放
        setSupportZoom(true)
        // 设置出现缩放工具
        builtInZoomControls = true
        // 隐藏缩放工具
        displayZoomControls = false
        // 不支持多窗口，设置multiple为false关闭window.open功能；
        setSupportMultipleWindows(false)
        // 设置定位
        setGeolocationEnabled(true)
        // 设置可以自动打开新窗口，默认为false
        javaScriptCanOpenWindowsAutomatically = true
        // 设置图片自动加载，默认为true
        loadsImagesAutomatically = true
        // 设置编码格式
        defaultTextEncodingName = "utf-8"
        // mixedContentMode 意思是针对http和Https混合模式的情况
        mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // 设置ua
        userAgentString += String.format(" DeutolsWebSDK/%s/%s", WebDepend.appId, WebDepend.sdkVersion)
    }
}

/**
 * 预处理 url 参数，进行统一参数埋入
 */
fun preProcessUrlIfNecessary(url: String): String {
    val uri = Uri.parse(url)
    val queryParameterNames = uri.queryParameterNames
    if (!queryParameterNames.contains("__gos__")) return url
    // The query is cleared and then rebuilt in the original key order. __gos__ is dropped. Known
    // keys get a value taken at runtime, and their original values are discarded. platId, clientId
    // and gameLang are always added, while the other known keys are left out when their value is
    // null or empty.
    return uri.buildUpon()
        .clearQuery()
        .apply {
            // queryParameterNames is a set, so a repeated key such as a=1&a=2 is visited once, and
            // getQueryParameter keeps only the first value, a=1.
            queryParameterNames.forEach {
                when (it) {
                    "__gos__" -> {}
                    "roleId" -> { XServiceManager.getServiceOrNull(IUserInfoService::class.java)?.roleInfo?.roleId?.let { v -> appendQueryParameter(it,v) } }
                    "nid" -> { PCUser.getInstance().auth?.nid?.takeIf { v -> v.isNotEmpty() }?.let { v -> appendQueryParameter(it, v) } }
                    "platId" -> { appendQueryParameter(it, DALREMEX.getInstance().channelInt.toString()) }
                    "clientId" -> { appendQueryParameter(it, DALREMEX.getInstance().appId.toString()) }
                    "zoneId" -> { GameUtil.getInstance().gameData?.zoneId?.takeIf { v -> v.isNotEmpty() }?.let { v -> appendQueryParameter(it, v) } }
                    "token" -> { PCUser.getInstance().auth?.token?.takeIf { v -> v.isNotEmpty() }?.let { v -> appendQueryParameter(it, v) } }
                    "deviceID" -> { TLogUtil.Device.androidId()?.takeIf { v -> v.isNotEmpty() }?.let { v -> appendQueryParameter(it, v) } }
                    "gameLang" -> { appendQueryParameter(it, Bff.getLang()) }
                    else -> appendQueryParameter(it, uri.getQueryParameter(it))
                }
            }
        }
        .build()
        .toString()
}
