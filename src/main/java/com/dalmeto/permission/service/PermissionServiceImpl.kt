/*
 * Serves the SDK permission API by delegating to the permission module. Rationale texts are looked
 * up with the application context, and compliance requests go to PermissionProcessor.
 */
package com.dalmeto.permission.service

import com.dalmeto.permission.PermissionProcessor
import com.dalmeto.permission.rational.Rationale
import com.dalmeto.sdk.permissionapi.ICompliancePermissionCallback
import com.dalmeto.sdk.permissionapi.IPermissionService
import com.dalmeto.sdk.util.application

/**
 * IPermissionService over the permission module: rationale texts from the assets and the
 * compliance request of PermissionProcessor.
 */
class PermissionServiceImpl : IPermissionService {
    override fun getRationale(permission: String?): String? = Rationale.getRationale(application, permission)

    override fun requestCompliance(json: String?, callback: ICompliancePermissionCallback) {
        // The module declares its own callback type with the same two methods. This adapter
        // forwards each outcome with its code, message and params unchanged, so SDK callers never
        // see the module's type.
        PermissionProcessor.requestCompliance(json, object : com.dalmeto.permission.ICompliancePermissionCallback {
            override fun onSuccess(retCode: Int, params: com.alibaba.fastjson.JSONObject?) = callback.onSuccess(retCode, params)

            override fun onFailed(errCode: Int, message: String?, params: com.alibaba.fastjson.JSONObject?) =
                callback.onFailed(errCode, message, params)
        })
    }
}
