/*
 * Wraps an Android Dialog so DialogScope callers can configure, fill and show it, with most calls
 * passed straight to the dialog. The background setters act on the root of the view given to
 * setContentView, so call setContentView first. add needs that content view to contain
 * R.id.content_layout.
 */
package com.dalmeto.sdk.cloud.internal.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.dialog.DialogScope

class DialogScopeImpl(private val dialog: Dialog) : DialogScope {

    override val context: Context = dialog.context
    /**
     * The !! throws a NullPointerException at construction if the dialog has no window.
     */
    override val window: Window = dialog.window!!
    override val inflater: LayoutInflater = dialog.layoutInflater

    override fun setCancelable(cancellable: Boolean) {
        dialog.setCancelable(cancellable)
    }

    override fun setCanceledOnTouchOutside(outside: Boolean) {
        dialog.setCanceledOnTouchOutside(outside)
    }

    override fun setContentView(layoutResId: Int) {
        dialog.setContentView(layoutResId)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        // Explicit params win over the ones already on the view. If both are null, the dialog
        // applies its own default params.
        val p = params ?: view.layoutParams

        if (p == null) {
            dialog.setContentView(view)
        } else {
            dialog.setContentView(view, p)
        }
    }

    override fun setBackground(drawable: Drawable) {
        // If no content view has been set, the content frame has no child and the call returns
        // without doing anything.
        val contentView: View = getLayoutRoot() ?: return

        contentView.background = drawable
    }

    override fun setBackground(@DrawableRes id: Int) {
        val contentView: View = getLayoutRoot() ?: return

        contentView.setBackgroundResource(id)
    }

    override fun <T : View> findViewById(id: Int): T {
        return dialog.findViewById(id)
    }

    override fun show() {
        dialog.show()
    }

    override fun cancel() {
        dialog.cancel()
    }

    override fun dismiss() {
        dialog.dismiss()
    }

    override fun add(child: View, params: LinearLayout.LayoutParams) {
        val parent = viewGroup(R.id.content_layout)

        parent.addView(child, params)
    }

    override fun layoutParams(block: LinearLayout.LayoutParams.() -> Unit): LinearLayout.LayoutParams {
        // Params start as WRAP_CONTENT for both width and height. The block can then set weight,
        // margins or gravity before the result is passed to add.
        val params = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

        params.block()

        return params
    }

    private fun getLayoutRoot(): View? {
        // DecorView --> FrameLayout --> ContentView
        val frameLayout = dialog.findViewById<ViewGroup>(android.R.id.content)
        // Child 0 is the root of the view passed to setContentView, or null if none was set.
        return frameLayout?.getChildAt(0)
    }
}
