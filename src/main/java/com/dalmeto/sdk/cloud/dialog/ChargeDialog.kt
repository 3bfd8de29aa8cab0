/*
 * Builds the SDK's in-app dialogs: a full-screen notice over a blurred capture of the window, a
 * cancel/buy prompt for when remaining play time is too short, and a small pay notice at the top
 * of the screen that closes itself. Each factory hands a configuration block to CDialog or
 * alertDialog and binds views by id or by view binding. The caller decides when to show the
 * returned Dialog. Short-duration alerts are passed on to GameAlertManager. Async work such as the
 * screenshot and the close timer is launched in the decor view's viewScope.
 */
package com.dalmeto.sdk.cloud.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.databinding.DialogPaySucccessBinding
import com.dalmeto.sdk.cloud.flow.GameInfo
import com.dalmeto.sdk.cloud.internal.dialog.GameAlertManager
import com.dalmeto.sdk.cloud.splash.htmlText
import com.dalmeto.sdk.cloud.util.blur
import com.dalmeto.sdk.cloud.util.layoutInCutout
import com.dalmeto.sdk.cloud.util.onClick
import com.dalmeto.sdk.cloud.util.roundRect
import com.dalmeto.sdk.cloud.util.takeWindowScreenshot
import com.dalmeto.sdk.cloud.util.ui.adapt
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.layoutFullscreen
import com.dalmeto.sdk.util.layoutNoLimits
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("FunctionName")
@Deprecated("不再使用该弹窗")
internal fun ChargeSuccessDialog(
    context: Context,
    message: String
): Dialog = CDialog(context) {
    window.layoutFullscreen()
    window.layoutNoLimits()
    window.layoutInCutout()

    // Together with the transparent background, the window fills the screen and the bg image
    // becomes the only visible backdrop.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    setBackground(ColorDrawable(Color.TRANSPARENT))

    setContentView(R.layout.dialog_charge_duration_success)

    val tvMessage = textView(R.id.message).apply {
        text = message
    }
    // Swallow clicks on the message container so they don't reach the background
    (tvMessage.parent as ViewGroup).onClick {
    }

    // Background shows a blurred screenshot of the window
    imageView(R.id.bg).also { bg ->
        window.decorView.viewScope.launch {
            // The screenshot is taken inside the coroutine, so the dialog body finishes building
            // first; it is blurred with a radius of 150f.
            bg.setImageDrawable(takeWindowScreenshot().blur(150f))
        }
    }.onClick {
        dismiss()
    }
}

fun NoDurationDialog(
    context: Context,
    seconds: Int = 60,
    onRecharge: suspend () -> Unit
): Dialog = alertDialog(context) {
    setCancelable(true)
    setCanceledOnTouchOutside(true)

    textView(R.id.title).text = "提示"
    textView(R.id.content).apply {
        "剩余时长已不足<font color=\"#C06A26\">1分钟</font>，无法进入游戏".htmlText()?.let { text = it }
        gravity = Gravity.CENTER
    }
    textView(R.id.button1).apply {
        text = "取消"
    }.onClick {
        dismiss()
    }
    textView(R.id.button2).apply {
        text = "购买"
    }.onClick {
        // onRecharge is suspending, so dismiss runs only after it returns; if it throws, the
        // dialog stays open.
        onRecharge()
        dismiss()
    }

}

fun ShowShortDurationDialogAuto(
    context: Context,
    gameInfo: GameInfo
){
    // Unlike the other factories, nothing is returned, and showing the dialog is left to
    // GameAlertManager.
    GameAlertManager.autoShowShortDurationDialog(context,gameInfo)
}

fun PaySuccessDialog(
    context: Context,
    message: String,
): Dialog = CDialog(context.adapt()) {
    // Zero dim and FLAG_NOT_FOCUSABLE keep the screen underneath visible and leave input focus
    // with the window below.
    window.setDimAmount(0f)
    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

    window.attributes = window.attributes.apply {
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        y =  22.dp
    }

    val content = window.findViewById<ViewGroup>(android.R.id.content)
    // Inflating with attach set to true puts the layout straight into android.R.id.content, so no
    // setContentView call is needed.
    val views = DialogPaySucccessBinding.inflate(inflater, content, true)
    views.root.background =
        roundRect(0xF2242424.toInt(), 4f.dp)
    views.productName.text = message

    views.close.onClick {
        dismiss()
    }

    // Auto-dismiss after two seconds
    window.decorView.viewScope.launch {
        // If close was tapped first, this second dismiss reaches a dialog that is no longer
        // showing, and Dialog.dismiss ignores that.
        delay(2000)
        dismiss()
    }
}
