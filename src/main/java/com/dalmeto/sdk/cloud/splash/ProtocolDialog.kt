/*
 * Gates the app on acceptance of a privacy protocol. checkNewProtocols fetches the current
 * protocol and, when it is newer, clears the stored agreement and runs acceptPrivacyProtocol on
 * the main thread. That function covers the screen with a blurred snapshot dialog, pauses
 * automatic update checks, broadcasts Event.Protocol(true), then alternates between the protocol
 * dialog and a refusal confirmation until the user agrees or confirms leaving. Each dialog becomes
 * a suspend call by resuming its continuation from a button click, and the cover closes itself
 * once an Event.AppUpdate with show false arrives on PlatformFlow.
 */
package com.dalmeto.sdk.cloud.splash

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView

import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.dialog.CloudDialog
import com.dalmeto.sdk.cloud.dialog.alertDialog
import com.dalmeto.sdk.cloud.export.GameState
import com.dalmeto.sdk.cloud.flow.Event
import com.dalmeto.sdk.cloud.flow.PlatformFlow
import com.dalmeto.sdk.cloud.internal.dialog.MaxHeightScrollView
import com.dalmeto.sdk.cloud.util.AppUtil
import com.dalmeto.sdk.cloud.util.Trace
import com.dalmeto.sdk.cloud.util.blur
import com.dalmeto.sdk.cloud.util.getBitmap
import com.dalmeto.sdk.cloud.util.layoutInCutout
import com.dalmeto.sdk.cloud.util.onClick
import com.dalmeto.sdk.cloud.util.setLineHeightCompat
import com.dalmeto.sdk.cloud.util.takeWindowScreenshot
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.util.appInfo
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.layoutFullscreen
import com.dalmeto.sdk.util.layoutNoLimits
import com.dalmeto.sdk.util.originContext
import com.dalmeto.sdk.util.topActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

/**
 * With no top activity it returns true without asking; needLoading is only passed on to
 * ProtocolApi.privacyProtocol.
 */
internal suspend fun checkNewProtocols(scene: String, needLoading: Boolean = true): Boolean {
    val topActivity = topActivity ?: return true
    val protocol = ProtocolApi.privacyProtocol(needLoading)
    if (protocol.isNewer()) {
        AppUtil.agreePrivacy = false
        // The dialogs are built and shown on the main thread, and the caller suspends there until
        // the user's choice comes back.
        return withContext(Dispatchers.Main) {
            acceptPrivacyProtocol(topActivity, SplashEvent.Protocol(protocol), scene)
        }
    }
    return true
}

internal suspend fun acceptPrivacyProtocol(context: Context, protocol: SplashEvent.Protocol? = null, scene: String? = null): Boolean {
    // When agreement is already stored, no dialog is shown and no events are sent.
    if (AppUtil.agreePrivacy) return true
    val trueContext = context.originContext()

    // The cover is not dismissed in this function; its coroutine waits for the first AppUpdate
    // event whose show is false, which this function itself sends after agreement only when
    // PlatformFlow was already initialized at entry.
    SplashCoverDialog(trueContext).let { cover ->
        cover.windowScope.launch {
            PlatformFlow()
                .filterIsInstance<Event.AppUpdate>()
                .filter { !it.show }
                .first()
            cover.dismiss()
        }
    }
    AppUtil.autoCheckUpdateEnable(false)
    PlatformFlow.send(Event.Protocol(true))

    // Read before the dialogs run, so whether AppUpdate(false) is sent depends on the state at
    // entry, not after the user's choice.
    val setupMode = PlatformFlow.isInitialized
    // Refusing and then cancelling the confirmation shows the protocol dialog again; only agreeing
    // or confirming the refusal leaves the loop.
    while (true) {
        val agree = _acceptPrivacyProtocol(trueContext, protocol, scene)
        if (agree) break
        if (secondaryRefuseProtocol(trueContext)) {
            AppUtil.agreePrivacy = false
            // This path returns false right after exitApp, without re-enabling update checks or
            // sending Event.Protocol(false).
            AppUtil.exitApp()
            return false
        }
    }
    if (setupMode) {
        PlatformFlow.send(Event.AppUpdate(false))
    }
    AppUtil.autoCheckUpdateEnable(true)
    AppUtil.agreePrivacy = true
    PlatformFlow.send(Event.Protocol(false))
    return true
}

/**
 * Resumes with true when the user confirms leaving and with false when they cancel, so the caller
 * either exits or shows the protocol again.
 */
private suspend fun secondaryRefuseProtocol(context: Context): Boolean {
    return suspendCancellableCoroutine { cont ->
        alertDialog(context) {
            window.setDimAmount(0.2F)
            textView(R.id.title).setText("提示")
            textView(R.id.content).setText("您已拒绝" + appInfo.loadLabel(context.packageManager) + "用户协议和隐私保护指引，将直接退出游戏哦")

            textView(R.id.button2).apply {
                setText("确定")
                onClick {
                    AppUtil.agreePrivacy = false
                    cont.resumeWith(Result.success(true))
                    dismiss()
                }
            }
            textView(R.id.button1).apply {
                setText("取消")
                onClick {
                    cont.resumeWith(Result.success(false))
                    dismiss()
                }
            }
        }
    }
}

/**
 * Resumes with false on refuse and true on agree; agreeing also sets agreePrivacy, stores
 * protocol?.obj as the privacy agreement and traces the scene.
 */
private suspend fun _acceptPrivacyProtocol(context: Context, protocol: SplashEvent.Protocol? = null, scene: String? = null): Boolean {
    return suspendCancellableCoroutine { cont ->
        alertDialog(context) {
            window.setDimAmount(0.1F)

            // Without a fetched protocol, the stored privacyAgreement is displayed instead.
            val displayData = protocol ?: SplashEvent.Protocol(AppUtil.privacyAgreement)
            setBackground(R.drawable.pppc_cloud_common_dialog_bg)

            val titleView = textView(R.id.title)
            displayData.title?.let {
                titleView.setText(it)
            }
            val contentView = textView(R.id.content)
            displayData.content.richText()?.let {
                contentView.setText(it)
            }
            (contentView.parent as? MaxHeightScrollView)?.setMaxHeight(336.dp)
            contentView.apply {
                setTextSizePx(13F.sp)
                setLineHeightCompat(20.dp)
                setHintTextColor(0)
            }
            // The agree text is added as an extra view below the content; LinkMovementMethod makes
            // its link spans clickable, and a zero highlight color hides the tap highlight.
            TextView(context).apply {
                setTextColor(0xFF7F7B87L.toInt())
                setTextSizePx(12F.sp)
                setLineHeightCompat(18.dp)
                setMovementMethod(LinkMovementMethod.getInstance())
                setText(displayData.agreeText.richText())
                setHighlightColor(0)
            }.let {
                add(it, layoutParams {
                    // -1 is MATCH_PARENT, so the agree text spans the dialog width.
                    width = -1

                    topMargin = 16.dp
                })
            }

            textView(R.id.button1).apply {
                setText("拒绝")
                onClick {
                    dismiss()
                    cont.resumeWith(Result.success(false))
                }
            }

            textView(R.id.button2).apply {
                setText("同意")
                onClick {
                    AppUtil.agreePrivacy = true
                    AppUtil.privacyAgreement = protocol?.obj
                    dismiss()
                    Trace.agreeProtocol(scene)
                    cont.resumeWith(Result.success(true))
                }
            }
        }
    }
}

/**
 * Builds and immediately shows a fullscreen dialog that extends into the cutout area and holds a
 * single image stretched with FIT_XY.
 */
private fun SplashCoverDialog(context: Context) = CloudDialog(context, "SplashCoverDialog", android.R.style.Theme_NoTitleBar_Fullscreen).also { dialog ->
    dialog.window?.run {
        layoutFullscreen()
        layoutNoLimits()
        layoutInCutout()
    }
    val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
    }
    dialog.setContentView(imageView)
    // Shows a brightened, blurred snapshot of the current screen behind the protocol dialog
    dialog.windowScope.launch {
        imageView.colorFilter = ColorMatrix().apply {
            val src = floatArrayOf(
                1F, 0F, 0F, 0F, 25F,
                0F, 1F, 0F, 0F, 25F,
                0F, 0F, 1F, 0F, 25F,
                0F, 0F, 0F, 1F, 0F
            )
            set(src)
        }.let(::ColorMatrixColorFilter)

        Clog.d("GameState.inCloud = ${GameState.inCloud}")
        // In cloud mode the image comes from takeWindowScreenshot; otherwise it comes from the top
        // activity's window bitmap, and a missing activity, window or bitmap leaves the image
        // empty.
        if (GameState.inCloud) {
            val windowScreenshot = takeWindowScreenshot()
            imageView.setImageDrawable(windowScreenshot.blur())
        } else {
            val topActivity = topActivity
            val window = topActivity?.window
            if (topActivity == null || window == null) {
                imageView.setImageBitmap(null)
            } else {
                window.getBitmap()?.let { it.blur() }.let {
                    imageView.setImageBitmap(it)
                }
            }
        }
    }
    dialog.show()
}
