/*
 * Holds one face-verification session for a vendor and sends its backend calls. The context,
 * vendor, nid, token and extra come from subclasses. realInfo goes through the Bff client, or
 * through the global realInfoImpl when one is installed. init and verify(code) go through the
 * FaceBffServer API created by RiskCtrl. The companion's handle methods pass a Result and an
 * optional Factory to FaceVeryHandler, which picks and drives the service.
 */
package com.dalmeto.sdk.risk.handler.face

import android.app.Activity
import android.content.Context

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.handler.FaceVeryHandler
import com.dalmeto.sdk.util.co.windowScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class FaceService {
    abstract val context: Context

    abstract val vendor: String

    abstract val nid: String

    abstract val token: String

    abstract val extra: String

    abstract fun hasEnv(): Boolean

    suspend fun defaultRealInfoImpl(nid: String, token: String): Result<Map<String, Any>> {
        // Throws IllegalArgumentException with this message when no base URL was set on the Bff
        // client builder, so no request is built.
        val baseUrl = requireNotNull(Bff.getClient().builder.baseUrl) {
            "BffClient.Builder#setBaseUrl(String) no invocation"
        }
        return Bff.retrofit(baseUrl)
            .create(FaceBffServer::class.java)
            .realInfo(nid, token)
    }

    // Uses the globally installed implementation if any, otherwise the default request
    open suspend fun realInfo(): Result<Map<String, Any>> {
        // The bound reference to this instance's default has the same suspend (String, String)
        // type as the hook, so either one is called with nid and token.
        val impl = realInfoImpl ?: ::defaultRealInfoImpl
        return impl(nid, token)
    }

    open suspend fun init(scene: String = "real_info"): Result<InitResponse> {
        return RiskCtrl.create(FaceBffServer::class.java).init(nid, token, vendor, scene, extra)
    }

    open suspend fun verify(code: String): Result<Map<String, Any>> {
        return RiskCtrl.create(FaceBffServer::class.java).verify(
            nid, token, code
        )
    }

    abstract suspend fun verify(): Result<Map<String, Any>>

    interface Factory {
        val vendor: String

        @Throws(ClassNotFoundException::class)
        fun create(context: Context, result: Result<Map<String, Any>>): FaceService
    }

    companion object {
        /**
         * One static hook shared by every FaceService; while it is null, each instance falls back
         * to defaultRealInfoImpl.
         */
        @JvmStatic
        var realInfoImpl: (suspend (String, String) -> Result<Map<String, Any>>)? = null

        suspend fun handle(
            context: Context, result: Result<Map<String, Any>>, factory: Factory? = null
        ): Result<Map<String, Any>> {
            return FaceVeryHandler.handle(context, result, factory)
        }

        @JvmStatic
        fun handle(
            context: Activity,
            nid: String,
            token: String,
            vendor: String,
            onComplete: (Result<Map<String, Any>>) -> Unit
        ) {
            // Code 0 with nid, token and vendor under flat keys; AliyunFactory reads "nid" and
            // "token" back by these names.
            val result = Result.result<Map<String, Any>>(
                0,
                data = mapOf("nid" to nid, "token" to token, "vendor" to vendor)
            )
            // onComplete runs on the IO dispatcher thread, not the main thread, so UI work in the
            // callback must switch threads itself.
            context.windowScope.launch(Dispatchers.IO) {
                onComplete(handle(context, result))
            }
        }
    }
}
