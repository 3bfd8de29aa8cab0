/*
 * Routes permission calls from page script to WebDepend.permissionGetter and turns each outcome
 * into a bridge message tied to the call's handleId. Check and request return an empty string at
 * once and later push the success or failure message into the WebView through callJs, so their
 * reply is asynchronous. Opening settings answers immediately. When permissionGetter is unset, the
 * asynchronous methods still return an empty string and no callback ever fires.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.buildEmptyFailedMessage
import com.dalmeto.webcontainer.bridge.buildEmptySuccessMessage
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.bridge.callJs
import com.dalmeto.webcontainer.depend.IPermissionCallback
import com.dalmeto.webcontainer.depend.IPermissionCheckCallback
import com.dalmeto.webcontainer.depend.IPermissionComplianceCallback
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsString

/**
 * Holds no state; each call captures its own handleId and webView inside the callback objects it
 * creates.
 */
class PermissionHandler : IBridgeHandler {

    /**
     * Defers unchanged to the interface's default namespace test.
     */
    override fun accept(namespace: String): Boolean {
        return super.accept(namespace)
    }

    override fun handle(
        handleId: String,
        methodName: String,
        args: JsonElement?,
        webView: WebView?
    ): String? {
        return when (methodName) {
            METHOD_CHECK_PERMISSION -> {
                // Only a string "permission" field inside an object args counts; any other shape
                // leaves permission null, and the call fails synchronously below.
                val permission = (args as? JsonObject)?.get("permission")?.safeAsString()
                if (!permission.isNullOrEmpty()) {
                    // The empty string returned after registering this callback means there is no
                    // immediate reply; the real answer arrives later through callJs.
                    WebDepend.permissionGetter?.check(permission, object : IPermissionCheckCallback{
                        // Each map entry becomes a numeric property, so a map holding "a" to 0 is
                        // sent as the success data {"a":0}.
                        override fun onSuccess(dataMap: Map<String, Int>) {
                            val json = JsonObject()
                            dataMap.forEach { (key, value) ->
                                json.addProperty(key, value)
                            }
                            // With a null WebView the result is dropped, because there is nowhere
                            // to deliver it.
                            webView?.let {
                                it.callJs(json.buildOnSuccessMessage(handleId))
                            }
                            return
                        }

                        override fun onFailed() {
                            webView?.let {
                                it.callJs(buildEmptyFailedMessage(handleId))
                            }
                            return
                        }
                    })
                    ""
                } else {
                    buildEmptyFailedMessage(handleId)
                }
            }

            METHOD_REQUEST_PERMISSION -> {
                // A missing permission field is passed on as an empty string instead of failing
                // here, so the getter decides what happens.
                WebDepend.permissionGetter?.request(
                    (args as? JsonObject)?.get("permission")?.safeAsString() ?: "",
                    object : IPermissionCallback {
                        override fun onSuccess(resultJsonString: String) {
                            webView?.let {
                                it.callJs(resultJsonString.buildOnSuccessMessage(handleId))
                            }
                        }

                        // The reason text travels inside the failure message.
                        override fun onFailed(reason: String) {
                            webView?.let {
                                it.callJs(
                                    buildEmptyFailedMessage(handleId, reason)
                                )
                            }

                        }
                    }
                )
                ""
            }

            METHOD_OPEN_SETTING -> {
                // Settings are opened only when a context is available, yet success is reported
                // either way.
                if (webView?.context != null) {
                    WebDepend.permissionGetter?.gotoSettings(webView.context)
                }
                buildEmptySuccessMessage(handleId)
            }

            METHOD_COMPLIANCE_REQUEST_PERMISSION -> {
                // The whole args element is handed over, serialized back to JSON text, rather than
                // a single field.
                WebDepend.permissionGetter?.complianceRequest(
                    Gson().toJson(args),
                    object : IPermissionComplianceCallback {
                        override fun onResult(resultJsonString: String) {
                            // The result text is parsed into a JsonObject before wrapping, so the
                            // page receives an object rather than a quoted string.
                            val resultJson = Gson().fromJson(resultJsonString, JsonObject::class.java)
                            webView?.let {
                                it.callJs(resultJson.buildOnSuccessMessage(handleId))
                            }

                        }
                    }
                )
                ""
            }
            else -> ""
        }
    }

    /**
     * Must name exactly the method strings that handle switches on, so a method added to one must
     * be added to the other.
     */
    override fun provideAcceptList(): List<String> =
        listOf(
            METHOD_CHECK_PERMISSION,
            METHOD_REQUEST_PERMISSION,
            METHOD_OPEN_SETTING,
            METHOD_COMPLIANCE_REQUEST_PERMISSION
        )

    companion object {
        const val METHOD_CHECK_PERMISSION = "psCheckPermission"
        const val METHOD_REQUEST_PERMISSION = "psRequestPermission"
        const val METHOD_OPEN_SETTING = "psOpenSetting"
        const val METHOD_COMPLIANCE_REQUEST_PERMISSION = "psComplianceRequestPermission"
    }
}
