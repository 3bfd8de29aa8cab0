/*
 * Bundles decoded scan text with login credentials; qrcode returns the text's qrcode_id query
 * parameter, or the raw text if missing or unparsable.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import android.net.Uri

internal data class ScanRequestData(
    val codeText: String,
    val codeFormat: String,
    val nid: String?,
    val token: String?,
    val accountType: Int
) {
    val qrcode: String
        get() = try {
            Uri.parse(codeText).getQueryParameter("qrcode_id") ?: codeText
        } catch (e: Exception) {
            codeText
        }
}
