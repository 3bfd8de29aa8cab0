/*
 * Runs when DOID initialisation ends, with or without an error. It sets the final id, persists it,
 * clears the initializing flag and reports any exception.
 */
package com.dalmeto.sdk.risk.internal

import com.dalmeto.sdk.risk.RcLog

/**
 * DOID 初始化结束时调用；未获取到 DOID 时使用本地生成的 DOID；
 */
internal object DoidInitErrorHandler : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        e?.printStackTrace()
        // If nothing was obtained, the locally generated SDK DOID is used.
        DoidFactoryImpl.id = DoidFactoryImpl.id ?: DoidFactoryImpl.SDK_DOID
        RcLog.d("DOID=${DoidFactoryImpl.id}")
        DoidFactoryImpl.persistenceValue = DoidFactoryImpl.id
        DoidFactoryImpl.doidInitializing = false
        DoidReport.reportException(e)
    }
}
