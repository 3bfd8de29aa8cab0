/*
 * Holds the main-screen UI state and wraps two API calls in shared error handling. Each wrapper
 * returns at once on success. On failure it logs the code and shows a maintenance dialog for code
 * 1057. It hands login-invalid results straight back. Otherwise it asks the user through a retry
 * dialog and calls itself again if they accept.
 */
package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.cloud.dialog.MaintainDialog
import com.dalmeto.sdk.cloud.dialog.NetErrorRetryDialog
import com.dalmeto.sdk.cloud.export.CloudGame
import com.dalmeto.sdk.cloud.export.GameWidget
import com.dalmeto.sdk.cloud.flow.GameInfo
import com.dalmeto.sdk.cloud.util.isLoginInvalidate
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.gson.json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

data class MainState(
    val gameInfo: GameInfo = GameInfo(),
    val linkUrlList: List<Pair<String, Boolean>> = emptyList(),
    val bannerImages: List<String> = emptyList()
)

suspend fun MainServiceApi.loginVerify(
    nid: String,
    token: String
): Result<Map<String, Any?>> {
    val ids = CloudGame.fixedZoneIds
    /**
     * With no fixed zone the field is null and omitted. One zone is sent as is. Two or more return
     * a local -9 result without any request.
     */
    val zoneid = when (ids.size) {
        0 -> null
        1 -> ids[0]
        else -> return Result.result(-9, "fixed zoneId more than one: [${ids.joinToString()}]")
    }

    val result = loginVerify(nid, token, zoneid)
    if (!result.error) return result

    Clog.d("loginVerify error: ${result.code}")
    if (result.code == 1057) {
        // The dialog is launched on the main thread in a fresh scope and is not awaited, so the
        // error result returns immediately.
        CoroutineScope(Dispatchers.Main).launch {
            MaintainDialog(
                activity,
                GameWidget.maintenanceVerifyInfo.value.data
            )
        }
        return result
    }

    if (result.isLoginInvalidate) {
        return result
    }

    if (!activity.NetErrorRetryDialog()) {
        return result
    }
    /**
     * Recursion reruns the zone check too; retries continue for as long as the dialog returns
     * true.
     */
    return loginVerify(nid, token)
}

suspend fun MainServiceApi.serverList(
    region: String? = null,
    role: Int? = null,
    isaudit: Int? = 0,
    all: Int = 1,
    clientid: String? = Bff.getClientId(),
    zoneids: String? = CloudGame.fixedZoneIds.map { it.toInt() }.json,
): Result<Map<String, Any?>> {
    val result = serverListImpl(region, role, isaudit, all, clientid, zoneids)
    if (!result.error) return result

    Clog.d("serverList error: ${result.code}")
    if (result.code == 1057) {
        CoroutineScope(Dispatchers.Main).launch {
            MaintainDialog(
                activity,
                GameWidget.maintenanceInfo.value.data
            )
        }
        return result
    }

    if (result.isLoginInvalidate) {
        return result
    }

    if (!activity.NetErrorRetryDialog()) {
        return result
    }
    // Retries pass the first attempt's arguments explicitly, so a default client id and zone ids
    // are reused rather than read again.
    return serverList(region, role, isaudit, all, clientid, zoneids)
}
