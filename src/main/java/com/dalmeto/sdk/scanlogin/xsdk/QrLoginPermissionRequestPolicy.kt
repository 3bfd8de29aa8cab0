/*
 * Chooses which permission policy QR login uses and delegates every PermissionRequestPolicy call
 * to it.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import com.dalmeto.sdk.permissionapi.IPermissionService
import com.dalmeto.sdk.scanlogin.permission.PermissionRequestPolicy
import com.dalmeto.sdk.util.Ktx

/**
 * findImpl runs when each instance is constructed, and that choice holds for the instance's
 * lifetime.
 */
class QrLoginPermissionRequestPolicy : PermissionRequestPolicy by findImpl() {

    companion object {
        private fun findImpl(): PermissionRequestPolicy {
            // 引入了XSDK时, 使用XSDK的权限合规流程
            val obj = Ktx.tryGet { IPermissionService::class.java }
            return if (obj != null) {
                PermissionRequestPolicyXSDK
            } else {
                PermissionRequestPolicyPSDK
            }
        }
    }
}
