/*
 * A Gson-mapped reply in which every field defaults to null, so a reply missing any key still
 * parses.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a scanned code: what asks to log in, shown on the confirm page.
 */
data class ScanResponse(
    @SerializedName("info") val info: String? = null,
    @SerializedName("tips") val tips: List<Tip>? = null,
) {
    /**
     * One titled text of the reply; either part may be absent.
     */
    data class Tip(
        @SerializedName("title") val title: String? = null,
        @SerializedName("content") val content: String? = null,
    )
}
