/*
 * Decides whether a fetched privacy agreement or upgrade record calls for action, and carries out
 * the upgrade. isNewer compares agreement versions, by default against AppUtil.privacyAgreement.
 * hasUpdate requires a negative compareVersion result against minVersion, forceUpdate set and an
 * updateType from 1 to 3. doUpdate records the start through Trace and then acts on updateType: it
 * opens an app-store chooser, opens the download URL (after a confirmation dialog on mobile data),
 * or exits the app.
 */
package com.dalmeto.sdk.cloud.splash

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.dialog.orderDialog
import com.dalmeto.sdk.cloud.model.TraceNode
import com.dalmeto.sdk.cloud.util.AppUtil
import com.dalmeto.sdk.cloud.util.Network
import com.dalmeto.sdk.cloud.util.Trace
import com.dalmeto.sdk.cloud.util.compareVersion
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.versionName
import com.dalmeto.sdk.util.onClick

/**
 * 判断协议是否是新的协议
 */
fun PrivacyProtocol?.isNewer(other: PrivacyProtocol? = AppUtil.privacyAgreement): Boolean {
    // A null receiver is never newer; with nothing to compare against, any non-null receiver is
    // newer.
    if (this == null) {
        return false
    }
    if (other == null) {
        return true
    }
    // Example: version 3 against 2 is newer, while equal versions are not.
    return this.version > other.version
}

/**
 * 是否需要应用升级
 */
val UpgradeInfo?.hasUpdate: Boolean
    get() {
        return this != null && versionName.compareVersion(minVersion) < 0 && forceUpdate
                && (1..3).contains(updateType) // 是有效的升级类型
    }

/**
 * 是否有应用升级
 */
val Result<UpgradeInfo>.hasUpdate: Boolean
    get() = data.hasUpdate

val Result<UpgradeInfo>.forceUpdate: Boolean
    get() = data.hasUpdate

/**
 * Falls back to the running version name when no update is needed.
 */
val Result<UpgradeInfo>.cloudAppTargetVersion: String?
    get() = if (hasUpdate) data?.minVersion else versionName

fun UpgradeInfo.doUpdate(context: Context, node: TraceNode) {
    Trace.startForceUpdate(Result.success(this), node)
    when (updateType) {
        1 -> {
            // 跳转应用市场
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            // Checking resolveActivity first avoids startActivity failing when no installed app
            // can handle the URL.
            if (intent.resolveActivity(context.packageManager) != null) {
                // The new-task flag lets this start from a context that is not an Activity.
                context.startActivity(
                    Intent.createChooser(intent, "选择应用市场更新当前应用")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } else {
                context.toast("未安装应用市场")
            }
        }
        2 -> {
            // 检测是否使用运营商网络
            if (Network.isMobileConnected) {
                // 移动网络下先弹窗确认
                orderDialog(context) {
                    textView(R.id.title).text = "网络提示"
                    textView(R.id.content).text =
                        "您当前使用的<font color='red'>移动网络</font>，将消耗较多的流量，建议切换至WIFI环境下载游戏".htmlText()
                    textView(R.id.button1).run {
                        text = "继续使用移动网络"
                        onClick {
                            // 执行下载操作
                            AppUtil.openUrl(url, true)
                            this@orderDialog.dismiss()
                        }
                    }
                    textView(R.id.button2).run {
                        text = "返回首页"
                        onClick {
                            this@orderDialog.dismiss()
                        }
                    }
                }
            } else {
                AppUtil.openUrl(url, true)
            }
        }
        // Type 3 only exits, and any other type does nothing after the trace call.
        3 -> AppUtil.exitApp()
    }
}
