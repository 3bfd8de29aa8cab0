/*
 * Handles the request whose api equals RN_OPEN: it initializes RN, splits the request params into
 * named options and an init Bundle, starts RN on the current activity if there is one, and answers
 * with success. Any other request is passed on to SimpleRouter.
 */
package com.dalmeto.sdk.rn.router

import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.rn.base.RN
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.application

class RNRouter : SimpleRouter() {
    override fun accept(
        request: RouterRequest,
        callback: Callback,
    ): Boolean {
        Log.d("PSDKRN", "RNRouter route: ${request.api}")
        if (request.api == RN_OPEN) {
            RN.init(application)
            var init: Bundle = bundleOf()
            var bundleName: String = ""
            var module: String = ""
            var isTranslucent: Boolean = false
            var useAssets: Boolean = false
            var useDialog: Boolean = false
            // Known keys fill the typed options, and a value of the wrong type falls back to an
            // empty string or false. Any other key is copied into init as a string, so a
            // non-string value such as the Int 5 becomes an empty string.
            for (key in request.params.keys) {
                when (key) {
                    "bundleName" -> bundleName = request.params[key] as? String ?: ""
                    "module" -> module = request.params[key] as? String ?: ""
                    "isTranslucent" -> isTranslucent = request.params[key] as? Boolean ?: false
                    "useAssets" -> useAssets = request.params[key] as? Boolean ?: false
                    "useDialog" -> useDialog = request.params[key] as? Boolean ?: false
                    else -> init.putString(key, request.params[key] as? String ?: "")
                }
            }
            // When activity is null nothing is started, but the callback below still reports ret 0
            // with msg success.
            activity?.let {
                RN.start(
                    it, bundleName, module, init, isTranslucent, useAssets, useDialog
                )
            }
            callback.onResponse(
                RouterResponse
                    .Builder()
                    .ret(0)
                    .request(request)
                    .msg("success")
                    .build(),
            )
            return true
        }
        return super.accept(request, callback)
    }

    override fun preAccept(request: RouterRequest) {
        super.preAccept(request)
    }

    companion object {
        private const val RN_OPEN = "papersdk://rn/open/view"
    }
}
