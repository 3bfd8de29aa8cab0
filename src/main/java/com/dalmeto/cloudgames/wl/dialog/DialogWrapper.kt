/*
 * Builds ready-made dialogs on top of orderDialog. Each function fills the title, content and
 * button text views inside the builder lambda, and its button clicks dismiss the dialog before
 * running the caller's callback. ConfirmDialog hides the second button and also runs its callback
 * when the dialog is cancelled. VerticalTwoButtonDialog sends each button to its own callback, and
 * DataUsageAlertDialog's second button only dismisses. BlurBackGround fills an image view with a
 * blurred window screenshot.
 */
package com.dalmeto.cloudgames.wl.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.dialog.NoDurationDialog
import com.dalmeto.sdk.cloud.dialog.orderDialog
import com.dalmeto.sdk.cloud.util.blur
import com.dalmeto.sdk.cloud.util.onClick
import com.dalmeto.sdk.cloud.util.takeWindowScreenshot
import com.dalmeto.sdk.util.visible

/**
 * Fire-and-forget overload that drops the returned Dialog and keeps outside touches from
 * cancelling it.
 */
fun ConfirmDialog(
    context: Context,
    title: CharSequence,
    content: CharSequence,
    confirmBtnTxt: CharSequence,
    block: () -> Unit,
) {
    ConfirmDialog(context, title, content, confirmBtnTxt, block, false)
}

fun ConfirmDialog(
    context: Context,
    title: CharSequence,
    content: CharSequence,
    confirmBtnTxt: CharSequence,
    block: () -> Unit,
    canceledOnTouchOutside: Boolean = false,
): Dialog {
    return orderDialog(context) {
        setCancelable(true)
        // When this is true, an outside touch cancels the dialog, which also runs block through
        // the cancel listener below.
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        textView(R.id.title)
            .apply {
                if (title != null) {
                    setText(title);
                }
            }
        textView(R.id.content)
            .apply {
                if (content != null) {
                    setText(content)
                }
                gravity = Gravity.CENTER
            }
        textView(R.id.button1)
            .apply {
                if (confirmBtnTxt != null) {
                    setText(confirmBtnTxt)
                }
                onClick {
                    // Dismissing does not fire the OnCancelListener, so block runs once per button
                    // press, not twice.
                    dismiss()
                    block.invoke()
                }
            }
        // Hidden so that only the single confirm button is shown.
        textView(R.id.button2).visible = false
    }.also {
        // A back press cancels the dialog because it is cancelable, and that path runs block too.
        // The caller gets the same callback whether the user confirms or cancels.
        it.setOnCancelListener {
            block.invoke()
        }
    }
}

fun VerticalTwoButtonDialog(
    context: Context,
    title: CharSequence,
    content: CharSequence,
    mainBtnTxt: CharSequence,
    mainBlock: () -> Unit,
    minorBtnTxt: CharSequence,
    minorBlock: () -> Unit,
): Dialog {
    // No cancelable settings are made here, so closing without a button runs neither callback.
    return orderDialog(context) {
        textView(R.id.title)
            .apply {
                if (title != null) {
                    setText(title);
                }
            }
        textView(R.id.content)
            .apply {
                if (content != null) {
                    setText(content)
                }
                gravity = Gravity.CENTER
            }
        textView(R.id.button1)
            .apply {
                if (mainBtnTxt != null) {
                    setText(mainBtnTxt)
                }
                onClick {
                    dismiss()
                    mainBlock.invoke()
                }
            }
        textView(R.id.button2)
            .apply {
                if (minorBtnTxt != null) {
                    setText(minorBtnTxt)
                }
                onClick {
                    dismiss()
                    minorBlock.invoke()
                }
            }

    }
}

fun DataUsageAlertDialog(
    context: Context,
    mainBlock: () -> Unit,
): Dialog {
    return orderDialog(context) {
        setCancelable(true)
        // Cancelling by back press or outside touch runs nothing, the same as the second button.
        setCanceledOnTouchOutside(true)
        textView(R.id.title).text = "当前为流量环境，流量消耗较大，约为0.8GB/10分钟，推荐在Wi-Fi环境下游玩。";
        textView(R.id.content).text = "*可在游戏内悬浮球处调整省流画质";

        textView(R.id.button1).apply {
            text = "使用流量进入游戏"
            onClick {
                dismiss()
                mainBlock.invoke()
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

fun NoDurationDialog(context: Context): Dialog {
    // Passes a lambda that opens the shopping mall page with the source tag "notimedialog".
    return NoDurationDialog(context) { PageNavigator.goShoppingMall("notimedialog") }
}

/**
 * Captures the current window and shows it blurred with radius 15 in imageView. It must be called
 * from a coroutine.
 */
suspend fun BlurBackGround(imageView: ImageView) {
    val origin = takeWindowScreenshot()
    imageView.setImageDrawable(origin.blur(15f))
}
