/*
 * Supplies the SDK device ID from the first non-null effective ID.
 */
package com.dalmeto.sdk.risk.internal

import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.util.effectiveId

internal object SdkDeviceIdSource : () -> String {
    override fun invoke(): String {
        // The priority is Android ID, OAID, GAID, AFID, Firebase ID, then the PUID. For example,
        // with no Android ID but an OAID present, the OAID is returned.
        return RiskCtrl.androidIdFactory.effectiveId()
            ?: RiskCtrl.oaidFactory.effectiveId()
            ?: RiskCtrl.gaidFactory.effectiveId()
            ?: RiskCtrl.afidFactory.effectiveId()
            ?: RiskCtrl.firebaseIdFactory.effectiveId()
            ?: PuidFactory.create()!!
    }
}
