/*
 * Runs face verification for a risk result. The instance handle needs a top activity and an
 * adapted context, then delegates to the companion handle, which sends a FaceAuthEvent before and
 * after the work. handleInternal picks a FaceService factory by vendor, creates the service, runs
 * the face entry step and then faceVerify. It returns the first error or non-Information result.
 */
package com.dalmeto.sdk.risk.handler

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.core.XInterfaceManager
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.risk.handler.face.FaceAuthEvent
import com.dalmeto.sdk.risk.handler.face.FaceService
import com.dalmeto.sdk.risk.handler.face.VendorVery
import com.dalmeto.sdk.risk.handler.face.aliyun.AliyunFactory
import com.dalmeto.sdk.risk.handler.face.faceEntry
import com.dalmeto.sdk.risk.handler.face.faceVerify
import com.dalmeto.sdk.risk.handler.face.send
import com.dalmeto.sdk.risk.util.getTopActivity
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.ui.adapt
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

class FaceVeryHandler : RcHandler, RiskEventDispatcherHolder {

    override var dispatcher: RiskEventDispatcher? = null

    @Suppress("UNCHECKED_CAST")
    override suspend fun handle(result: Result<Map<String, Any?>>): Result<Map<String, Any?>> {
        val topActivity = getTopActivity() ?: return Result.error(info = "topActivity not exists")
        // adapt can also yield null, which is reported with the same message as a missing
        // activity.
        val context = topActivity.adapt(390) ?: return Result.error(info = "topActivity not exists")
        // The casts only change the map's declared value nullability; generic types are erased, so
        // nothing is checked at runtime.
        return handle(context, result as Result<Map<String, Any>>) as Result<Map<String, Any?>>
    }

    companion object {

        /**
         * One event is sent on entry, and the same event is sent again with reqSuccess "1" or "0"
         * and the result info once handleInternal returns.
         */
        suspend fun handle(context: Context, result: Result<Map<String, Any>>, factory: FaceService.Factory? = null): Result<Map<String, Any>> {
            val event = FaceAuthEvent(type = "Dialog", action = "router").also { it.send() }
            return handleInternal(context, result, factory).apply {
                event.send(
                    reqSuccess = if (success) "1" else "0",
                    reqFailedInfo = info
                )
            }
        }

        private suspend fun handleInternal(context: Context, result: Result<Map<String, Any>>, factory: FaceService.Factory? = null): Result<Map<String, Any>> {
            // A null data map or a missing vendor value becomes the string "null" through
            // toString, and that string is what the factory lookup compares against.
            val vendor = result.data?.evaluatePath(*splitPath("vendor").toTypedArray())?.let {
                it.convert<String>(object : TypeToken<String>() {}.type)
            }.toString()
            // Precedence: the passed factory first, then the first registered factory whose vendor
            // matches, then AliyunFactory.
            val faceVendorFactory = factory
                ?: XInterfaceManager.getInstances(FaceService.Factory::class.java).find { candidate -> candidate.vendor == vendor }
                ?: AliyunFactory()

            // Any Throwable from create is logged and returned as an error carrying its text, so
            // it does not propagate.
            val faceService = try {
                faceVendorFactory.create(context, result)
            } catch (e: Throwable) {
                RcLog.d(throwable = e)
                return Result.error(info = e.toString())
            }

            val faceEntry = faceEntry(context)
            if (faceEntry.error) {
                return faceEntry
            }

            val vakResult = faceVerify(context, faceService)

            if (vakResult !is VendorVery.Information) {
                context.toast(vakResult.info)
                return vakResult
            }

            return handleInternal(context, result, factory)
        }
    }
}
