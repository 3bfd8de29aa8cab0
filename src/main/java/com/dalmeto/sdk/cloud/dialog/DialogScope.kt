/*
 * Defines the receiver of the dialog-building DSL: an implementation supplies the context, window,
 * inflater, a generic view lookup and the content, layout and cancel controls. The default members
 * turn lookups into typed views and convert dp and sp values with the context's display metrics.
 * Builder blocks call these members while assembling a dialog, then show or dismiss it.
 */
package com.dalmeto.sdk.cloud.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalmeto.sdk.util.ui.dp
import com.dalmeto.sdk.util.widget.XEditLayout

@CDialogDsl
interface DialogScope {

    val context: Context
    val window: Window

    val inflater: LayoutInflater

    /**
     * The typed helpers below delegate here, and the cast to the requested type happens in each
     * helper, so an id bound to an unrelated view class fails with ClassCastException.
     */
    fun <T : View> findViewById(id: Int): T

    fun view(id: Int): View = findViewById(id)
    fun viewGroup(id: Int): ViewGroup = findViewById(id)
    fun textView(id: Int): TextView = findViewById(id)
    fun imageView(id: Int): ImageView = findViewById(id)
    fun button(id: Int): Button = findViewById(id)
    fun edit(id: Int): EditText = findViewById(id)
    fun editLayout(id: Int): XEditLayout = findViewById(id)

    /**
     * Takes pixels, so pass values already converted with sp or dp to avoid scaling twice.
     */
    fun TextView.setTextSizePx(value: Float) = setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
    fun TextView.getTextSizePx() = textSize

    fun layoutParams(block: LinearLayout.LayoutParams.() -> Unit): LinearLayout.LayoutParams

    val Int.dp: Int get() = context.dp(this)

    /**
     * For example, 20f.dp at density 3.0 is 60f, with no rounding.
     */
    val Float.dp: Float get() = context.resources.displayMetrics.density * this

    /**
     * Truncates rather than rounds: 13.sp at a scaled density of 2.75 gives 35.75, which is
     * returned as 35.
     */
    val Int.sp: Int get() = this.toFloat().sp.toInt()

    val Float.sp: Float get() = context.resources.displayMetrics.scaledDensity * this

    fun setContentView(id: Int)
    fun setContentView(view: View, params: ViewGroup.LayoutParams? = null)

    /**
     * Without explicit params, the child wraps its content in both directions.
     */
    fun add(
        child: View,
        params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    )

    fun setCanceledOnTouchOutside(outside: Boolean)

    fun setCancelable(cancellable: Boolean)

    fun setBackground(drawable: Drawable)

    fun setBackground(resId: Int)

    fun show()
    fun dismiss()

    fun cancel()

}
