/*
 * Checks one runtime permission for the current activity and, when needed, asks the user for it,
 * reporting an integer outcome through the callback. A Compliance record collects the inputs and
 * the SDK levels that the check returns. PermissionProcessor.checkPermission always runs first.
 * requestPermission runs only when the check returns ret 0, the permission is not granted and it
 * has not already been requested. The request gets a runnable that shows a rationale, and its
 * completion dismisses that rationale. Outcomes are 1 for granted, 0 for denied or already
 * requested, and other values passed on from the check.
 */
package com.dalmeto.permission

import androidx.core.app.NotificationManagerCompat

import com.dalmeto.permission.model.Compliance
import com.dalmeto.permission.model.PermissionResult
import com.dalmeto.permission.rational.Rationale
import com.dalmeto.sdk.util.activity

/**
 * 申请权限前，要先按照合规规则检查，申请单个权限
 * 内部处理需要将notification转换为android.permission.POST_NOTIFICATIONS
 */
 fun requestComplianceInner(permission: String?, rationale: String?, closeTransformPolicy: Int?, callback: IPermissionMsgCallback) {
    val compliance = Compliance()

    compliance.permission = permission

    compliance.rationale = rationale
    // The stored policy falls back to 0 and is the one the request uses, while the policy given to
    // the check falls back to 1.
    compliance.closeTransformPolicy = closeTransformPolicy ?: 0
    // A null or empty name stops here, after Compliance is filled, without calling the processor.
    if (permission.isNullOrEmpty()) {
        //参数异常
        callback.result(-4)
        return
    }
    //转换通知权限
    val finalTransformedPermission =
        if (permission == "notification") {
            "android.permission.POST_NOTIFICATIONS"
        } else {
            permission
        }
    val policy =
        closeTransformPolicy ?: 1

    PermissionProcessor.checkPermission(
        activity,
        policy,
        finalTransformedPermission,
        object :
            ICheckPermissionCallback {
            override fun callback(result: PermissionResult) {

                compliance.androidTargetSdkVersion = result.androidTargetSdkVersion
                compliance.androidOsSdkInt = result.androidOsSdkInt

                // For notifications the caller gets the current enabled state (1 or 0) instead of
                // an error, and a null activity yields 0.
                if (-16 == result.ret) {
                    //权限标准化失败
                    if ("android.permission.POST_NOTIFICATIONS" == finalTransformedPermission) {
                        //通知权限标准化失败时，直接返回通知开关状态
                        PermissionUtils.setRequests(activity, finalTransformedPermission)
                        var notificationIsEnable = 0
                        val activity = activity
                        if (activity != null && NotificationManagerCompat.from(activity)
                                .areNotificationsEnabled()
                        ) {
                            notificationIsEnable = 1
                        }
                        callback.result(notificationIsEnable)
                    } else {
                        callback.result(-16, "$permission is not supported")
                    }
                    return
                }
                // Any other non-zero status from the check is forwarded unchanged.
                if (result.ret != 0) {
                    callback.result(result.ret)
                    return
                }
                if (1 == result.response) {
                    compliance.granted = true
                    callback.result(1)
                    return
                }

                // This avoids prompting again when the SDK has already asked for this permission,
                // and it is reported as 0 with a message.
                if (1 == result.isRequested) {
                    callback.result(0, "already requested from sdk")
                    return
                }

                // This is handed to requestPermission. A non-empty rationale from the caller wins,
                // otherwise a per-permission text is looked up, and nothing is shown when both are
                // empty.
                val preShowRunnable = Runnable {
                    var rationale = compliance.rationale
                    if (rationale.isNullOrEmpty()) {
                        //弹窗文案不存在，尝试根据权限获取文案
                        rationale = Rationale.getRationale(activity, finalTransformedPermission)
                    }
                    if (!rationale.isNullOrEmpty()) {
                        Rationale.show(rationale)

                    }
                }

                //要向用户请求权限
                PermissionProcessor.requestPermission(
                    activity,
                    compliance.closeTransformPolicy,
                    finalTransformedPermission,
                    preShowRunnable
                ) { ret2 ->
                    Rationale.dismiss()
                    // The rationale has already been dismissed whatever the outcome. A request
                    // result of 0 becomes 1 (granted), and any other value becomes 0.
                    if (ret2 == 0) {
                        compliance.granted = true
                        callback.result(1)
                    } else {
                        callback.result(0)
                    }
                }

            }

        })

}
