/*
 * Builds the cloud SDK's dialogs through a small DSL. CDialog creates a CloudDialog tagged with
 * the name of the calling class and method, makes its window non-cancelable and wrap-content, runs
 * the caller's block on a DialogScope, and shows it if asked. The alert and order builders wrap
 * CDialog with a fixed layout, background and content styling, then run their caller's block. The
 * DialogScope extensions reach the title, content, button and close views by fixed ids, so they
 * rely on a layout having been set earlier in the block.
 */
package com.dalmeto.sdk.cloud.dialog

import com.dalmeto.sdk.util.context.getDp
import android.app.Dialog
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.internal.dialog.DialogScopeImpl
import com.dalmeto.sdk.cloud.util.setLineHeightCompat
import kotlin.reflect.jvm.javaField

/**
 * Never read for its value; only its declaring JVM class, reached through ::test.javaField, is
 * used so stackName can skip frames of this file.
 */
private val test: Any? = null

// "class.method" of the first caller frame outside the platform, Thread and this file
@Suppress("SpellCheckingInspection")
private fun stackName() = Thread.currentThread().stackTrace
    .drop(1)
    .first {
        !it.isNativeMethod
            && !it.className.startsWith("dalvik.")
            && !it.className.startsWith("java")
            && it.className != Thread::class.qualifiedName
            && it.className != ::test.javaField!!.declaringClass.name
    }.let { "${it.className}.${it.methodName}" }

@CDialogDsl
fun CDialog(
    context: Context,
    show: Boolean = true,
    block: DialogScope.() -> Unit
): Dialog = CloudDialog(context, stackName(), R.style.Theme_BaseDialog).apply {
    window?.setBackgroundDrawable(null)
    // Neither back presses nor outside taps dismiss the dialog, so closing it is left to code set
    // up in block.
    setCancelable(false)
    setCanceledOnTouchOutside(false)
    window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // Runs after the window setup and before show, so everything block sets is in place when the
    // dialog first appears.
    block(DialogScopeImpl(this))
}.also { if (show) it.show() }

@CDialogDsl
fun alertDialog(
    context: Context,
    show: Boolean = true,
    block: DialogScope.() -> Unit
) = CDialog(context, show) {
    setContentView(R.layout.cdialog_alert)
    setBackground(R.drawable.pppc_cloud_bg)
    textView(R.id.content).apply {
        setLineHeightCompat(context.getDp(22))
        movementMethod = LinkMovementMethod.getInstance()
    }
    // Runs last so the caller can override the defaults above; CDialog shows the dialog only after
    // this whole block returns.
    block()
}

@CDialogDsl
fun alertClassicDialog(
    context: Context,
    show: Boolean = true,
    block: DialogScope.() -> Unit
) = CDialog(context, show) {
    setContentView(R.layout.cdialog_alert_classic)
    setBackground(R.drawable.pppc_cloud_bg)
    textView(R.id.content).apply {
        setLineHeightCompat(context.getDp(22))
        movementMethod = LinkMovementMethod.getInstance()
        // Differs from alertDialog only in its layout and these two settings, a vertical scrollbar
        // and fading edge on the content.
        isVerticalScrollBarEnabled = true
        isVerticalFadingEdgeEnabled = true
    }
    block()
}

@CDialogDsl
fun orderDialog(
    context: Context,
    block: DialogScope.() -> Unit
) = CDialog(context) {
    setContentView(R.layout.cdialog_list)
    setBackground(R.drawable.pppc_cloud_bg)
    textView(R.id.content).apply {
        setLineHeightCompat(context.getDp(22))
        movementMethod = LinkMovementMethod.getInstance()
        isVerticalScrollBarEnabled = true
        isVerticalFadingEdgeEnabled = true
    }
    block()
}

@CDialogDsl
fun DialogScope.setTextView(
    @IdRes id: Int,
    text: CharSequence? = null,
    block: TextView.() -> Unit
) = this.textView(id).apply {
    // A null text keeps the layout's own text. apply returns the TextView, whereas title, content
    // and the button helpers use run and return the block's Unit.
    if (text != null) this.text = text
    block()
}

@CDialogDsl
fun DialogScope.setTextView(
    @IdRes id: Int,
    @StringRes stringId: Int,
    block: TextView.() -> Unit
) = this.textView(id).apply {
    setText(stringId)
    block()
}

@CDialogDsl
fun DialogScope.title(
    text: CharSequence? = null,
    block: TextView.() -> Unit = {}
) = this.textView(R.id.title).run {
    if (text != null) this.text = text
    block()
}

@CDialogDsl
fun DialogScope.content(
    text: CharSequence? = null,
    block: TextView.() -> Unit = {}
) = this.textView(R.id.content).run {
    if (text != null) this.text = text
    block()
}

@CDialogDsl
fun DialogScope.content(
    @StringRes resId: Int,
    block: TextView.() -> Unit = {}
) = this.textView(R.id.content).run {
    setText(resId)
    block()
}

@CDialogDsl
fun DialogScope.button1(
    text: CharSequence? = null,
    block: TextView.() -> Unit,
) = this.textView(R.id.button1).run {
    if (text != null) this.text = text
    block()
}

@CDialogDsl
fun DialogScope.button1(
    @StringRes resId: Int,
    block: TextView.() -> Unit
) = this.textView(R.id.button1).run {
    setText(resId)
    block()
}

@CDialogDsl
fun DialogScope.button2(
    text: CharSequence? = null,
    block: TextView.() -> Unit
) = this.textView(R.id.button2).run {
    if (text != null) this.text = text
    block()
}

@CDialogDsl
fun DialogScope.button2(
    @StringRes resId: Int,
    block: TextView.() -> Unit
) = this.textView(R.id.button2).run {
    setText(resId)
    block()
}

@CDialogDsl
fun DialogScope.close(
    block: ImageView.() -> Unit
) = this.imageView(R.id.close).run {
    block()
}

@CDialogDsl
val DialogScope.content get() = findViewById<TextView>(R.id.content)

@CDialogDsl
val DialogScope.button1 get() = findViewById<TextView>(R.id.button1)

@CDialogDsl
val DialogScope.button2 get() = findViewById<TextView>(R.id.button2)
