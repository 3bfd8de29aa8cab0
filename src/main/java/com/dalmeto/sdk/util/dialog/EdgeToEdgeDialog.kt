/*
 * A full-screen dialog that applies edge-to-edge styling with a chosen status mode, status colour
 * and background. The styling runs once at construction and again on every window focus change and
 * configuration change. Each setContentView overload then forces the window to match the parent in
 * both dimensions.
 */
package com.dalmeto.sdk.util.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.dalmeto.sdk.util.widget.StatusMode
import com.dalmeto.sdk.util.widget.edgeToEdge

open class EdgeToEdgeDialog @JvmOverloads constructor(
    context: Context,
    private val mode: StatusMode = StatusMode.LIGHT,
    private val statusColor: Int = Color.WHITE,
    private val background: Drawable = ColorDrawable(Color.WHITE),
    theme: Int = android.R.style.Theme_NoTitleBar,
) : ConfigAwareDialog(context, theme) {

    /**
     * Here the receiver is the dialog itself, while later calls use the window overload with the
     * same stored values.
     */
    init {
        edgeToEdge(mode, statusColor, background)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        // The layout is set after super, so it is the last layout written for each content change.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on both focus gain and focus loss, because hasFocus is not checked.
        window?.edgeToEdge(mode, statusColor, background)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The base hook is empty, so super adds nothing beyond keeping the override chain.
        super.onConfigurationChanged(newConfig)
        window?.edgeToEdge(mode, statusColor, background)
    }
}
