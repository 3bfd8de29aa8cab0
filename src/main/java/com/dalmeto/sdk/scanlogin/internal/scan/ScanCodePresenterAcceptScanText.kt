/*
 * Sends a scanned QR code's id, nid, token and account type to the scan endpoint on the IO
 * dispatcher. Any set dispatcher first gets a copy of the result, and the view then shows a
 * network error, a display error or success.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.scanlogin.internal.QrCodeService
import com.dalmeto.sdk.scanlogin.internal.Slog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun ScanCodePresenter.acceptScanText(data: ScanRequestData) {
    val id = data.qrcode
    Slog.i("$data, id=$id")
    val result = withContext(Dispatchers.IO) {
        // Throws IllegalArgumentException when the Bff builder has no base URL.
        val baseUrl = requireNotNull(Bff.builder.baseUrl) {
            "BffClient.Builder#setBaseUrl(String) no invocation"
        }
        Bff.retrofit(baseUrl)
            .create(QrCodeService::class.java)
            .scan(
                id,
                data.nid,
                data.token,
                data.accountType
            )
    }
    dispatcher?.let { eventDispatcher ->
        // The dispatcher gets a copy of the result made by a JSON round trip
        val raw: Any = result
        // A String result is used as the JSON directly; anything else is serialized by Gson.
        val json = if (raw is String) raw else getGson().toJson(result)
        val copy: Result<ScanResponse>? = try {
            getGson().fromJson<Result<ScanResponse>>(json, object : TypeToken<Result<ScanResponse>>() {}.type)
        } catch (e: Exception) {
            RcLog.w(throwable = e)
            null
        }
        // If parsing failed, the original result is passed instead.
        eventDispatcher.onScanResponse(id, copy ?: result)
    }
    result.let {
        if (!it.success) {
            // -12: the request could not reach the network
            if (it.code == -12) {
                view.onNetError()
            } else {
                // Null info shows as an empty message.
                view.onDisplayError(it.info.orEmpty())
            }
        } else {
            // Null data on success becomes a default ScanResponse.
            view.onScanSuccess(id, it.data ?: ScanResponse())
        }
    }
}
