package com.dalmeto.sdk.cloud.splash

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.cloud.dialog.NetErrorDialog
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.dialog.Loading
import com.dalmeto.sdk.util.gson.Gsons
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume

/**
 * Loops until a response has no error, then returns null only when the payload lacks
 * game_config_privacy_agreement.
 */
suspend fun ProtocolApi.privacyProtocol(needLoading: Boolean = true): PrivacyProtocol? {
    val loading = if (needLoading) Loading.getInstance(Apps.getActivity()) else null
    while (true) {
        loading?.show()
        // One call plus up to two retries, so at most three requests before the error dialog
        // appears.
        var response = privacyagreement()
        //大接口重试2次
        for (i in 0 until 2) {
            if (response.error)
                response = privacyagreement()
            else break
        }
        loading?.dismiss()
        if (response.error) {
            // Wait until the user closes the error dialog, then request again
            withContext(Dispatchers.Main) {
                suspendCancellableCoroutine<Unit> { cont ->
                    NetErrorDialog(Apps.getActivity()) {
                        cont.resume(Unit)
                    }
                }
            }
            continue
        }
        val value = response.data
            ?.evaluatePath(*splitPath("game_config_privacy_agreement").toTypedArray())
            ?: return null
        val token = object : TypeToken<PrivacyProtocol>() {}
        // rawType equals type only for a non-generic type, so a value that is already a
        // PrivacyProtocol is returned without conversion.
        if (value is PrivacyProtocol && token.rawType == token.type) return value
        return Gsons.convert(value, token.type) as PrivacyProtocol?
    }
}
