/*
 * Builds the stock alert dialogs with orderDialog, filling the title, the content and two buttons
 * of its layout by id. NetErrorRetryDialog launches the network error dialog on the main scope and
 * suspends its caller until retry is tapped and onRetry finishes.
 */
package com.dalmeto.sdk.cloud.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.splash.htmlText
import com.dalmeto.sdk.cloud.util.AppUtil
import com.dalmeto.sdk.cloud.util.onClick
import com.dalmeto.sdk.cloud.util.textSizePx
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Suspends until the user taps retry on the network error dialog
suspend fun Context.NetErrorRetryDialog(onRetry:suspend () -> Unit = {}): Boolean = suspendCancellableCoroutine<Boolean> {
    // The continuation resumes only from the retry button, after onRetry returns; nothing else in
    // this function resumes it.
    con ->
    MainScope().launch {
        NetErrorDialog {
            onRetry()
            con.resume(true)
        }
    }
}

fun Context.NetErrorDialog(onRetry:suspend () -> Unit = {}): Dialog {
    return orderDialog(this) {
        //标题
        textView(R.id.title).apply {
            text = "提示"
        }
        //内容
        textView(R.id.content).apply {
            text = "网络连接异常，请重试或切换网络"
            gravity = Gravity.CENTER
        }
        textView(R.id.button1).apply {
            text = "重试"
            onClick {
                // Dismissing first hides this dialog before onRetry, a suspend callback, starts
                // its work.
                dismiss()
                onRetry()
            }
        }
        textView(R.id.button2).apply {
            text = "联系客服"
            // Clearing the background sets this button apart from the retry button.
            background = null
            onClick {
                val url = "https://support.example/client?k=YOUR_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&gid=YOUR_GROUP_ID&language=zh-cn&templateId=YOUR_TEMPLATE_ID"
                AppUtil.openUrl(url)
            }
        }
    }
}

infix fun Context.DataUsageAlertDialog(mainBlock:suspend () -> Unit): Dialog {
    return orderDialog(this) {
        // Back and outside taps close this dialog, and then mainBlock is not run.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        //标题
        textView(R.id.title).apply {
            "当前为<font color=\"#C06A26\">流量环境</font>，流量消耗较大，推荐在WiFi环境下游玩。".htmlText()?.let {
                text = it
            }
            gravity = Gravity.LEFT
            textSizePx = 14f.dp
        }
        //内容
        textView(R.id.content).apply {
            text = "*可在游戏内悬浮球处调整省流画质"
        }
        textView(R.id.button1).apply {
            text = "使用流量进入游戏"
            onClick {
                dismiss()
                mainBlock()
            }
        }
        textView(R.id.button2).apply {
            text = "返回"
            onClick {
                dismiss()
            }
        }
    }
}
