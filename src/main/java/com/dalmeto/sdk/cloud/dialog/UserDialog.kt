/*
 * Builds three dialogs: a logout confirmation that suspends until the user answers, an app-update
 * prompt whose release notes render in a WebView, and a notice of free minutes received. The
 * logout dialog turns button taps and window detachment into one Boolean result. The update dialog
 * fills its WebView through loadUpdateInfo, and its second button changes with forceUpdate.
 */
package com.dalmeto.sdk.cloud.dialog

import com.dalmeto.sdk.util.context.getDp
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.databinding.DialogReceiveDurationBinding
import com.dalmeto.sdk.cloud.databinding.DialogUpdateBinding
import com.dalmeto.sdk.cloud.model.TraceNode
import com.dalmeto.sdk.cloud.splash.UpgradeInfo
import com.dalmeto.sdk.cloud.splash.doUpdate
import com.dalmeto.sdk.cloud.splash.htmlText
import com.dalmeto.sdk.cloud.util.AppUtil
import com.dalmeto.sdk.cloud.util.SpanBuilder
import com.dalmeto.sdk.cloud.util.SpanStyle
import com.dalmeto.sdk.cloud.util.onClick
import com.dalmeto.sdk.cloud.util.resumeFirst
import com.dalmeto.sdk.util.appInfo
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the dialog yields an answer: true only from the confirm button. Cancel, back
 * press, an outside touch or any other dismissal that detaches the window gives false.
 */
internal suspend fun Context.makeSureLogout() : Boolean{
    return suspendCancellableCoroutine<Boolean> { con ->
        val continuation = con.resumeFirst()
        alertDialog(this@makeSureLogout) {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            textView(R.id.title).text = "提示"
            textView(R.id.content).also {
                it.text = "确认登出当前账号吗？"
                it.gravity = Gravity.CENTER
            }
            textView(R.id.button1)
                .also { it.text = "取消" }
                .onClick {
                    // Each button resumes before calling dismiss(), so its answer comes before the
                    // detach listener's false.
                    continuation.resumeWith(Result.success(false))
                    dismiss()
                }
            textView(R.id.button2)
                .also {
                    it.text = "登出"
                    it.setTextColor(0xFF574040.toInt())
                }.onClick{
                    continuation.resume(true)
                    dismiss()
                }
            window?.decorView?.apply {
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
                    override fun onViewAttachedToWindow(v: View) {}

                    // Fires on every dismissal, including those from the buttons. The listener
                    // removes itself first so it reports only one detach.
                    override fun onViewDetachedFromWindow(v: View) {
                        removeOnAttachStateChangeListener(this)
                        continuation.resume(false)
                    }
                })
            }
        }
    }
}

fun Context.AppUpdateDialog(info: UpgradeInfo, node: TraceNode = TraceNode.Default) : Dialog = CDialog(this) {
    val binding = DialogUpdateBinding.inflate(inflater, window.findViewById(android.R.id.content), false)
    setContentView(binding.root)
    setBackground(R.drawable.pppc_cloud_common_dialog_bg)

    // The HTML string is passed through htmlText() so the font tag colours the words meaning "new
    // version".
    binding.title.text = "${appInfo.loadLabel(this@AppUpdateDialog.packageManager)}已有<font color=\"#C06A26\">新版本</font>，请下载最新客户端".htmlText()
    binding.content.run {
        isVerticalFadingEdgeEnabled = true
        isVerticalScrollBarEnabled = false
        // Fades the top and bottom 40dp of the scrolling notes instead of showing a scrollbar.
        setFadingEdgeLength(context.getDp(40))
        settings.run {
            // Fixing textZoom at 100 keeps the system font-size setting from scaling the notes,
            // and zoom is disabled to match.
            textZoom = 100
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
        }
        isHorizontalScrollBarEnabled = false
        settings.useWideViewPort = false
        setBackgroundColor(Color.TRANSPARENT)
        webViewClient = object : WebViewClient(){
            // Returning true stops the WebView from navigating, so any link tapped in the notes
            // opens through AppUtil.openUrl and the dialog keeps showing the notes.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                AppUtil.openUrl(request?.url?.toString(), true)
                return true
            }
        }
        loadUpdateInfo(info)
    }

    textView(R.id.button1).also { it.text = "下载" }.onClick {
        // The dialog stays open after this tap; only doUpdate decides what happens next.
        info.doUpdate(this@AppUpdateDialog, node)
    }
    textView(R.id.button2).also {
        // A forced update offers no way to dismiss: the second button exits the app instead of
        // closing the dialog.
        if (info.forceUpdate){
            it.text = "退出游戏"
            it.onClick {
                AppUtil.exitApp()
            }
        } else {
            it.text = "忽略此版本"
            it.onClick { dismiss() }
        }
    }
}

private fun WebView.loadUpdateInfo(info: UpgradeInfo){
    val title = "${appInfo.loadLabel(context.packageManager)}已有<font color=\"#C06A26\">新版本</font>，请下载最新客户端"
    // A null updateContent and an empty one both render an empty body. The content is placed into
    // the HTML unescaped, so its markup is rendered. The CSS breaks long words or paths and blocks
    // text selection.
    loadDataWithBaseURL(null, """
            <!DOCTYPE html>
            <html lang="zh">
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width,initial-scale=1,user-scalable=no">
                <style>
                    p {
                        word-break: break-all;   /* 长单词/路径任意断行 */
                        overflow-wrap: break-word; /* 兼容旧浏览器 */
                        white-space: normal;     /* 允许换行（默认） */
                    }
                    body{
                        font-family:Roboto,sans-serif;
                        font-size:14px;
                        color:#7F7B87;
                        line-height:1.4;
                        padding:0;margin:0;
                        -webkit-user-select: none;/* 禁止鼠标/触摸选择 */
                        user-select: none;/* 禁止鼠标/触摸选择 */
                    }
                    b{font-weight:500}
                </style>
            </head>
            <body>
                ${info.updateContent?.takeIf { it.isNotEmpty() } ?: ""}
            </body>
            </html>
        """.trimIndent(), "text/html", "utf-8", null)
}

fun Context.ReceiveDurationDialog(amount: Long = 0L, title: String? = null) = CDialog(this) {
    setCancelable(true)
    setCanceledOnTouchOutside(true)
    // attachToRoot is true, so the layout is added to the content view directly and no
    // setContentView call is needed, unlike the update dialog.
    val binding = DialogReceiveDurationBinding.inflate(inflater, window.findViewById(android.R.id.content), true)
    setBackground(R.drawable.pppc_cloud_common_dialog_bg)
    // A null title leaves the title view blank.
    binding.title.text = title
    // Builds one styled line. For amount 30 it reads "免费时长 x 30 分钟": the label is bold at 18, "x"
    // is 16 and the number is bold at 20, all in the accent colour, and the unit keeps the default
    // style.
    binding.content.text = SpanBuilder().run {
        val primary = 0xFFC06A26.toInt()
        "免费时长".setStyles(SpanStyle.Foreground(primary), SpanStyle.TextSize(18), SpanStyle.Style(Typeface.BOLD))
        " x ".setStyles(SpanStyle.Foreground(primary), SpanStyle.TextSize(16))
        amount.toString().setStyles(SpanStyle.Foreground(primary), SpanStyle.TextSize(20), SpanStyle.Style(Typeface.BOLD))
        " 分钟".setStyles()
        build()
    }
    binding.button1.onClick { dismiss() }
}
