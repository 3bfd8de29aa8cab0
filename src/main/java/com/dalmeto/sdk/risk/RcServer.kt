/*
 * Adds a suspend getDoid on DoidServer that packs device identifiers and detection values into two
 * JSON strings and passes them to DoidServer's own getDoid.
 */
package com.dalmeto.sdk.risk

import com.google.gson.Gson
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import com.dalmeto.sdk.risk.internal.PuidFactory
import com.dalmeto.sdk.risk.util.effectiveId

/**
 *  拉取doid的
 */
@DoidNoReport
suspend inline fun DoidServer.getDoid(
    deviceId: String,
    boxId: String? = null,
    localDoid: String? = null
): Result<Map<String, String>> {
    val gson = Gson()
    // Each id comes from a RiskCtrl factory, so replacing those factories before this call changes
    // what is sent.
    val device = gson.toJson(
        mapOf(
            "os" to "android",
            "device_id" to deviceId,
            "paper_device_id" to PuidFactory.create(),
            "android_id" to RiskCtrl.androidIdFactory.effectiveId(),
            "oaid" to RiskCtrl.oaidFactory.effectiveId(),
            "gaid" to RiskCtrl.gaidFactory.effectiveId(),
            "afid" to RiskCtrl.afidFactory.effectiveId(),
            "firebaseid" to RiskCtrl.firebaseIdFactory.effectiveId()
        )
    )

    val detection = gson.toJson(
        mapOf(
        "shumei" to boxId,
        "sdk_DOID" to localDoid,
    )
    )

    // The named arguments select DoidServer's deviceInfo/detectionInfo overload, not this
    // extension.
    return getDoid(deviceInfo = device, detectionInfo = detection)
}
