/*
 * Handles charging and opening the store for callers. The suspend charge forwards to the main
 * service API and returns its result unchanged, calling GameFlow.loopDuration first when that
 * result reports success. The callback overload runs the same suspend call in a coroutine and
 * passes the result to the callback. openStore hands off to the RN cloud service.
 */
package com.dalmeto.sdk.cloud.internal.export

import android.content.Context
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.cloud.export.ChargeService
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.cloud.module.main.MainServiceApi
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.rncloudapi.IRNCloudService
import com.dalmeto.sdk.util.function.Runnable1
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class ChargeServiceImpl : ChargeService {

    /**
     * Resolved lazily, so MainServiceApi.get() is first called on the first charge.
     */
    private val api by lazy { MainServiceApi.get() }

    override suspend fun charge(nid: String, clientId: String, duration: Long, type: Int, day: Int?): Result<Map<String, Any?>> {
        // A result whose success is false skips loopDuration and is still returned as is.
        return api.charge(nid, clientId, duration, type, day).also {
            if (it.success) {
                GameFlow.loopDuration()
            }
        }
    }

    override fun charge(
        nid: String,
        clientId: String,
        duration: Long,
        type: Int,
        day: Int?,
        callback: Runnable1<Result<Map<String, Any?>>>
    ) {
        // Each call starts a new MainScope, which dispatches on the main thread, so the callback
        // runs on the main thread.
        MainScope().launch {
            callback.run(charge(nid, clientId, duration, type, day))
        }
    }

    override fun openStore(context: Context, entry: String) {
        // When no IRNCloudService is registered, the lookup yields null and nothing happens.
        XServiceManager.getServiceOrNull(IRNCloudService::class.java)
            ?.startShoppingMall(context, entry)
    }
}
