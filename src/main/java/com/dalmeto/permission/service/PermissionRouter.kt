/*
 * Routes permission and notification API strings to PermissionProcessor, PermissionUtils and
 * PermissionCompatUtil, and answers through the caller's Callback with a RouterResponse. APIs it
 * does not know fall through to SimpleRouter. Handlers read the permission name from
 * request.params, turn the alias "notification" into POST_NOTIFICATIONS, and answer ret -4 when
 * the name is missing. The check path waits briefly on the main thread and patches the
 * notification state. The request path attaches device and target SDK numbers. In the request,
 * check and compliance paths the response is sent later from a completion callback, not from
 * accept itself.
 */
package com.dalmeto.permission.service

import android.Manifest
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.core.app.NotificationManagerCompat

import com.alibaba.fastjson.JSONObject
import com.dalmeto.permission.ICompliancePermissionCallback
import com.dalmeto.permission.PermissionProcessor
import com.dalmeto.permission.PermissionUtils
import com.dalmeto.permission.model.Compliance
import com.dalmeto.permission.model.OSInfo
import com.dalmeto.permission.utils.getTargetVersion
import com.dalmeto.permission.utils.PermissionCompatUtil
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.topActivity

class PermissionRouter : SimpleRouter() {

    /**
     * Returns true for every API handled here, which tells the caller that the answer will arrive
     * through callback. The else branch returns whatever SimpleRouter decides.
     */
    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        return when (request.api) {
            "papersdk://api/permission/request" -> {
                requestPermission(request, callback)
                true
            }

            "papersdk://api/permission/check" -> {
                checkPermission(request, callback)
                true
            }

            "papersdk://api/permission/compliancerequest" -> {
                requestComplianceInner(request, callback)
                true
            }

            "papersdk://api/permission/opensettings" -> {
                openSettings(request, callback)
                true
            }

            "papersdk://api/notification/setting" -> {
                openNotificationSettings(request, callback)
                true
            }

            "papersdk://api/notification/isenabled" -> {
                // response 1 when the app's notifications are switched on, else 0
                callback.onResponse(RouterResponse.Builder().request(request).ret(0).data(JSONObject().apply {
                    put("response", if (NotificationManagerCompat.from(context).areNotificationsEnabled()) 1 else 0)
                }).build())
                true
            }

            "papersdk://api/permission/shouldshowrationale" -> {
                shouldShowRationale(request, callback)
                true
            }

            else -> {
                super.accept(request, callback)
            }
        }
    }


    private fun shouldShowRationale(request: RouterRequest, callback: Callback) {
        val builder = RouterResponse.Builder().request(request).ret(0)
        val permission = request.params["permission"] as? String
        // The as? cast yields null for an absent key and for a non-String value, so both cases,
        // like "", get ret -4.
        if (permission.isNullOrEmpty()) {
            callback.onResponse(
                RouterResponse.Builder().request(request).ret(-4)
                    .msg("permission value is null")
                    .build()
            )
            return
        }
        // ret stays 0 whenever a name is present. The rationale answer itself is carried in the
        // shouldShow field.
        callback.onResponse(builder.data(JSONObject().apply {
            put(
                "shouldShow",
                PermissionUtils.shouldShowRequestPermissionRationale(
                    activity,
                    permission ?: ""
                )
            )
        }).build())
    }

    /**
     * With no params at all, the general settings page opens. With params, only permission ==
     * "notification" opens the notification settings. Any other value, including params without a
     * permission key, goes to the general page. The response is always ret 0 and is sent right
     * away, without waiting for the user to come back.
     */
    private fun openSettings(request: RouterRequest, callback: Callback) {
        val builder = RouterResponse.Builder().request(request).ret(0)
        if (request.params.isEmpty()) {
            PermissionUtils.jumpSettings(activity)
            callback.onResponse(builder.build())
        } else {
            if ("notification" == request.params["permission"]) {
                PermissionCompatUtil.openNotificationSettings(activity)
            } else {
                PermissionUtils.jumpSettings(activity)
            }
            callback.onResponse(builder.build())
        }
    }

    private fun openNotificationSettings(request: RouterRequest, callback: Callback) {
        val builder = RouterResponse.Builder().request(request).ret(0)
        PermissionCompatUtil.openNotificationSettings(activity)
        callback.onResponse(builder.build())
    }

    private fun checkPermission(request: RouterRequest, callback: Callback) {
        val permission = request.params["permission"] as? String
        if (permission.isNullOrEmpty()) {
            callback.onResponse(
                RouterResponse.Builder().request(request).ret(-4)
                    .msg("permission value is null")
                    .build()
            )
            return
        }
        // The value must be stored as an Int. A Long or String casts to null and falls back to
        // TRANSFORM_POLICY_CLOSE_OPEN (0).
        var closeTransformPolicy = request.params["closeTransformPolicy"] as? Int
        if (closeTransformPolicy == null) {
            closeTransformPolicy = TRANSFORM_POLICY_CLOSE_OPEN
        }
        val realPermission = if ("notification" == permission)
            Manifest.permission.POST_NOTIFICATIONS
        else permission

        // Copied into a val so the posted lambda captures a fixed Int rather than the reassigned
        // local.
        val recentClosePolicy = closeTransformPolicy
        // Read now: with no activity this throws here, and the router answers the failure.
        val host = activity
        // the check runs shortly after, on the main thread
        Handler(Looper.getMainLooper()).postDelayed({
            PermissionProcessor.checkPermission(
                host,
                recentClosePolicy,
                realPermission
            ) {
                // it may be null. Then data is null and ret is still 0.
                val builder = RouterResponse.Builder().request(request).ret(0)
                // -16: the permission is not defined, fall back to the notification manager state
                if (it != null && -16 == it.ret) {
                    // Only POST_NOTIFICATIONS is patched. Other permissions that report -16 are
                    // passed through as they came. isResponse mirrors areNotificationsEnabled (1
                    // or 0) and isRequested mirrors PermissionUtils.hasRequested (1 or 0).
                    if (Manifest.permission.POST_NOTIFICATIONS == realPermission) {
                        host.let { context ->
                            val managerCompat = NotificationManagerCompat.from(context)
                            it.isResponse = if (managerCompat.areNotificationsEnabled()) 1 else 0
                            it.isRequested = if (PermissionUtils.hasRequested(
                                    host,
                                    realPermission
                                )
                            ) 1 else 0
                        }
                    }
                }
                builder.data(it)
                callback.onResponse(builder.build())
            }
        }, 200)
    }

    private fun requestComplianceInner(request: RouterRequest, callback: Callback) {
        PermissionProcessor.requestCompliance(
            request.json,
            object : ICompliancePermissionCallback {
                // Success and failure both answer ret 0. A failure differs only by carrying
                // message in msg, so callers must read msg or data to tell them apart. The params
                // are converted to Compliance with fastjson toJavaObject, and null params give
                // null data.
                override fun onSuccess(retCode: Int, params: JSONObject?) {
                    val response = RouterResponse.Builder().request(request).ret(0)
                        .data(params?.toJavaObject(Compliance::class.java))
                    callback.onResponse(response.build())
                }

                override fun onFailed(errCode: Int, message: String?, params: JSONObject?) {
                    val response = RouterResponse.Builder().request(request).ret(0)
                        .data(params?.toJavaObject(Compliance::class.java))
                        .msg(message)
                    callback.onResponse(response.build())
                }
            })
    }

    /**
     * Builds a Compliance from a parameter map. A missing or non-Int closeTransformPolicy becomes
     * 0, the same value as TRANSFORM_POLICY_CLOSE_OPEN.
     */
    private fun convertToCompliance(params: Map<String, Any?>): Compliance {
        val compliance = Compliance()
        compliance.permission = params["permission"] as? String
        compliance.rationale = params["rationale"] as? String
        var closeTransformPolicy = params["closeTransformPolicy"] as? Int
        if (closeTransformPolicy == null) {
            closeTransformPolicy = 0
        }
        compliance.closeTransformPolicy = closeTransformPolicy
        return compliance
    }

    private fun requestPermission(request: RouterRequest, callback: Callback) {
        // A missing or non-String permission becomes "" and is answered with ret -4 below.
        val permission = request.params["permission"] as? String ?: ""

        if (permission.isEmpty()) {
            callback.onResponse(
                RouterResponse.Builder().request(request).ret(-4)
                    .msg("permission value is null")
                    .build()
            )
            return
        }
        var closeTransformPolicy = request.params["closeTransformPolicy"] as? Int
        if (closeTransformPolicy == null) {
            closeTransformPolicy = TRANSFORM_POLICY_CLOSE_OPEN
        }

        // OSInfo always carries Build.VERSION.SDK_INT. It gets the app's target SDK from
        // getTargetVersion only when activity is non-null, and otherwise keeps OSInfo's default.
        // It is sent as data whatever the request result is.
        val osInfo = OSInfo()
        activity?.run {
            osInfo.androidTargetSdkVersion = getTargetVersion(this)
        }
        osInfo.androidOsSdkInt = Build.VERSION.SDK_INT
        // The request runs against topActivity, while the target SDK above was read from activity.
        // The Int that PermissionProcessor hands to the lambda becomes ret unchanged.
        PermissionProcessor.requestPermission(
            topActivity, closeTransformPolicy,
            if ("notification" == permission)
                Manifest.permission.POST_NOTIFICATIONS else permission, null
        ) {
            callback.onResponse(
                RouterResponse.Builder().ret(it).request(request)
                    .data(osInfo)
                    .build()
            )
        }
    }

    /**
     * TRANSFORM_POLICY_CLOSE_OPEN (0) is the fallback used when a request omits
     * closeTransformPolicy or sends it as a non-Int.
     */
    companion object {
        const val TRANSFORM_POLICY_CLOSE_OPEN = 0
        const val CLOSE_TRANSFORM_POLICY_CLOSE = 1
    }
}
