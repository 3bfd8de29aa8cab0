package com.dalmeto.sdk.risk.handler

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.risk.error
import com.dalmeto.sdk.risk.handler.code.denyDialog
import com.dalmeto.sdk.risk.util.getTopActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * With no top activity this resumes at once with CHECK_CANCEL and the server info.
 */
internal suspend fun DenyHandler.denyResult(result: Result<Map<String, Any?>>): Result<Map<String, Any?>> = suspendCancellableCoroutine { continuation ->
    val topActivity = getTopActivity() ?: run {
        continuation.resume(Result.error(ErrorCode.CHECK_CANCEL, result.info))
        return@suspendCancellableCoroutine
    }

    // With an activity, cancel is the only exit: it resumes with CHECK_CANCEL and the server info, then dismisses.
    denyDialog(topActivity, tips = result.info, dispatcher = dispatcher, onCloseClick = {
        continuation.resume(Result.error(ErrorCode.CHECK_CANCEL, result.info))
        it.dismiss()
    }).show()
}
