/*
 * Resolves the DOID once at startup. It reuses an in-memory or persisted value when one exists.
 * Otherwise it asks the DOID server, sending the local device ID, an optional box ID and the
 * SDK-made DOID, and then reports the request.
 */
package com.dalmeto.sdk.risk.internal

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.risk.DoidServer
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.getDoid

internal suspend fun doidFactoryImplInit() {
    ShumeiRcProvider.init()
    // A persisted value counts as found, so the network call below is skipped.
    DoidFactoryImpl.id = DoidFactoryImpl.id ?: DoidFactoryImpl.persistenceValue
    if (DoidFactoryImpl.id != null) {
        RcLog.d("persistence DOID=${DoidFactoryImpl.id}")
        return
    }

    // The client's DOID factory is fixed to null for this call.
    val doidServer = Bff.getClient()
        .newBuilder()
        .setDoid(FixedValueFactory(null))
        .build()
        .retrofit(RiskCtrl.baseUrl)
        .create(DoidServer::class.java)
    // The provider ID is kept only if it starts with "B" not followed by "null". "Bnull01" gives
    // null, and "B7x" is kept.
    val boxId = ShumeiRcProvider.deviceId?.takeIf { it.matches("^B(?!null).*".toRegex()) }
    val response = doidServer.getDoid(
        DoidFactoryImpl.SDK_DEVICE_ID,
        boxId,
        DoidFactoryImpl.SDK_DOID
    )
    // An id set by another path while the call ran is not overwritten.
    if (DoidFactoryImpl.id == null) {
        // 当前 ID 为 null 是因为在这之前没有获取到持久化的 DOID，现在这个位置，当前获取到的 DOID 是第一次获取；
        DoidFactoryImpl.id = response.data?.get("DOID")
    }
    RcLog.d("GET DOID=${DoidFactoryImpl.id}")
    DoidReport.reportRequest(DoidFactoryImpl.SDK_DEVICE_ID, boxId, DoidFactoryImpl.SDK_DOID, response)
}
