/*
 * Singleton listener that customizes the Alipay ZIM face-capture UI. Alert button labels, titles
 * and messages are returned unchanged. The scan page puts its close button on the left and keeps
 * the default icon. Permission requests are sent to the compliance route through XSdk.
 */
package com.dalmeto.sdk.risk.handler.face.aliyun

import android.app.Activity

import com.alipay.face.api.ZIMUICustomListener
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.util.gson.json

object AliyunZIMUICustomListener : ZIMUICustomListener {
    override fun onAlertOKButton(okButton: String?): String? = okButton

    override fun onAlertCancelButton(cancelButton: String?): String? = cancelButton

    override fun onAlertMessage(message: String?): String? = message

    override fun onAlertTitle(title: String?): String? = title

    // UI定制：返回true，显示左侧关闭按钮；否则，显示右侧关闭按钮
    override fun onIsPageScanCloseImageLeft(): Boolean {
        return true
    }

    /**
     * 设置拍照页面关闭按钮icon
     * @return  >0,自定义页面关闭按钮icon id  =0,使用默认的关闭按钮icon
     */
    override fun onPageScanCloseImage(): Int {
        return 0
    }

    // 有权限申请时，把第一个权限转给合规申请路由处理
    override fun onPermissionRequest(
        activity: Activity?,
        requestPerms: List<String>?,
        verifyType: String?
    ): Boolean {
        // Returns false without routing when the list is null or empty.
        if (requestPerms.isNullOrEmpty()) return false
        // Only the first permission is forwarded, as a JSON object with a "permission" key; any
        // later entries in the list are not sent.
        XSdk.route(
            "papersdk://api/permission/compliancerequest",
            mapOf("permission" to requestPerms[0]).json
        )
        // Returns true once the request has been handed to the route.
        return true
    }
}
