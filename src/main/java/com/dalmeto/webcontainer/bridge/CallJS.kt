/*
 * Builds the JavaScript call strings and JSON envelopes that native code sends back into a
 * WebView, and runs them on the main thread. Every result builder makes an envelope with handleId,
 * a ret code (0 for success, -1 for failure), msg and data. It then serializes the envelope with
 * Gson and wraps it in an onNativeMessage('...') call. callJs evaluates the finished script, and
 * posts to the view's queue when it is called from another thread.
 */
package com.dalmeto.webcontainer.bridge

import android.os.Looper
import android.util.Log
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.utils.encode

internal fun WebView.callJs(jsScript: String, onResult: ((String) -> Unit)? = null) {
    Log.d("WEBSDK", "callJs: 【$jsScript】")
    val script = "javascript:$jsScript"
    // evaluateJavascript must run on the main thread, so a call from any other thread, such as a
    // JavascriptInterface callback, is posted to the WebView's message queue.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        evaluateJavascript(script) { result -> onResult?.invoke(result) }
    } else {
        post {
            evaluateJavascript(script) { result -> onResult?.invoke(result) }
        }
    }
}

/**
 * 原生事件传递
 */
internal fun String.onNativeEvent(args: String): String {
    return "onNativeEvent('$this', '${args}')"
}

/**
 * 原生消息传递
 */
internal fun String.onNativeMessage(): String = """
        onNativeMessage('$this')
    """.trimIndent()

/**
 * Page 消息传递
 */
internal fun String.pageMessageReceive(): String = """
        pageMessageReceive('$this')
    """.trimIndent()

/**
 * 构建一条 onSuccess 消息回传给 WebView
 * @param handleId 上一条原生接收消息时携带的
 */
internal fun JsonObject.buildOnSuccessMessage(handleId: String): String {
    /** 最外层 IfyJSON */
    val ifyJSON = JsonObject()
    ifyJSON.addProperty("handleId", handleId)
    // ret 0 marks success; the failure builders keep the same fields but set ret to -1.
    ifyJSON.addProperty("ret", 0)
    ifyJSON.addProperty("msg", "success")

    /** data 编码后存入 IfyJSON */
    val jsonObjectString = Gson().toJson(this)
    // The payload is first serialized to JSON text and then passed through encode(), so the page
    // must decode data before it parses it as JSON.
    val base64String = jsonObjectString.encode()
    ifyJSON.addProperty("data", base64String)

    return Gson().toJson(ifyJSON).onNativeMessage()

}

/**
 * Uses the same success envelope, but data is an empty string that is not passed through encode().
 */
internal fun buildEmptySuccessMessage(handleId: String): String {
    /** 最外层 IfyJSON */
    val ifyJSON = JsonObject()
    ifyJSON.addProperty("handleId", handleId)
    ifyJSON.addProperty("ret", 0)
    ifyJSON.addProperty("msg", "success")
    ifyJSON.addProperty("data", "")

    return Gson().toJson(ifyJSON).onNativeMessage()
}

/**
 * Encodes the receiver text directly, without JSON serialization, so decoding data gives back the
 * raw string.
 */
internal fun String.buildOnSuccessMessage(handleId: String): String {
    /** 最外层 IfyJSON */
    val ifyJSON = JsonObject()
    ifyJSON.addProperty("handleId", handleId)
    ifyJSON.addProperty("ret", 0)
    ifyJSON.addProperty("msg", "success")

    /** 字符串编码后存入 IfyJSON */
    val base64String = encode()
    ifyJSON.addProperty("data", base64String)

    /** 最外层 IfyJSON 转为字符串传给 web ，并且构建 onNativeMessage */
    return Gson().toJson(ifyJSON).onNativeMessage()
}


/**
 * 构建一条 onFailed 消息回传给 WebView
 * @param handleId 上一条原生接收消息时携带的
 * @param msg 失败时自定义返回信息，为空时返回 "failed"
 */
internal fun JsonObject.buildOnFailedMessage(handleId: String, msg: String? = null): String {
    /** 最外层 IfyJSON */
    val ifyJSON = JsonObject()
    ifyJSON.addProperty("handleId", handleId)
    ifyJSON.addProperty("ret", -1)
    // A null msg and an empty msg both fall back to "failed".
    if (msg.isNullOrEmpty()) {
        ifyJSON.addProperty("msg", "failed")
    } else {
        ifyJSON.addProperty("msg", msg)
    }


    /** data 编码后存入 IfyJSON */
    val jsonObjectString = Gson().toJson(this)
    val base64String = jsonObjectString.encode()
    ifyJSON.addProperty("data", base64String)

    /** 最外层 IfyJSON 转为字符串传给 web ，并且构建 onNativeMessage */
    return Gson().toJson(ifyJSON).onNativeMessage()

}

/**
 * Builds a failure envelope with empty, unencoded data; msg falls back to "failed" in the same way
 * as in buildOnFailedMessage.
 */
internal fun buildEmptyFailedMessage(handleId: String, msg: String? = null): String {
    /** 最外层 IfyJSON */
    val ifyJSON = JsonObject()
    ifyJSON.addProperty("handleId", handleId)
    ifyJSON.addProperty("ret", -1)

    if (msg.isNullOrEmpty()) {
        ifyJSON.addProperty("msg", "failed")
    } else {
        ifyJSON.addProperty("msg", msg)
    }
    ifyJSON.addProperty("data", "")

    /** 最外层 IfyJSON 转为字符串传给 web ，并且构建 onNativeMessage */
    return Gson().toJson(ifyJSON).onNativeMessage()
}
