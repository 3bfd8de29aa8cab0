/*
 * Turns the callback-based XSdk.route into suspend functions, and builds their JSON parameters
 * from a RouterParams block. The permission helpers post compliance requests. routeQrcode first
 * requests camera permission and then opens the QR-code login route; it stops early only when that
 * request succeeds with a "response" of 0.
 */
package com.dalmeto.sdk.cloud.util

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

inline val RouterResponse.success: Boolean
    get() = ret() == 0

inline val RouterResponse.error: Boolean
    get() = ret() != 0

/**
 * Only the first callback resumes the coroutine, and the once flag drops later ones, because
 * resuming a continuation a second time throws.
 */
suspend fun router(api: String, params: String? = null): RouterResponse {
    return suspendCancellableCoroutine { cont ->
        var once = false
        XSdk.route(api, params) { resp ->
            if (once) return@route
            once = true
            cont.resume(resp)
        }
    }
}

suspend fun router(api: String, block: RouterParams.() -> Unit): RouterResponse {
    val params = RouterParams()
    block(params)
    return router(api, params.toJson())
}

suspend fun requestNotification(): RouterResponse {
    return router("papersdk://api/permission/compliancerequest") {
        "permission" to "android.permission.POST_NOTIFICATIONS"
    }
}

suspend fun Context.routeQrcode() {
    val params = mapOf("permission" to "android.permission.CAMERA").json
    val resp = router("papersdk://api/permission/compliancerequest", params)
    if (resp.success) {
        // Reads "response" from the data map as an Int, converting through Gson when needed
        val got: Int? = resp.dataMap?.let { dataMap ->
            val value = dataMap.evaluatePath(*splitPath("response").toTypedArray()) ?: return@let null
            val token = object : TypeToken<Int>() {}
            if (value is Int && token.rawType == token.type) value else value.convert(token.type) as Int?
        }
        // A null or missing value, or a failed permission request, falls through to the QR-code
        // route.
        if (got == 0) {
            toast("您尚未开启相机权限，可前往 “系统设置” 开启")
            return
        }
    }
    val respQrcode = router("papersdk://api/qrcode/login")
    // A ret of -9 gets a toast, and other results are ignored here.
    if (respQrcode.ret() == -9) {
        toast("暂不支持")
    }
}
