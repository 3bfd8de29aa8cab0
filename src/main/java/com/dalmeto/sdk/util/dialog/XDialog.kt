package com.dalmeto.sdk.util.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.ViewGroup

import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.internal.UtilLog

/**
 * Built on a localized context; block runs after defaultSetting, so its settings override the
 * defaults.
 */
open class XDialog @JvmOverloads constructor(
    context: Context,
    themeId:Int = android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
    block:(Dialog)->Unit = {}
) : ConfigAwareDialog(context.localize(), themeId) {
    var windowGravity:Int = Gravity.CENTER
    // Mirrors the flag passed to Dialog, which exposes no getter.
    var cancelable:Boolean = true
        private set
    private var windowWidth:Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var windowHeight:Int = ViewGroup.LayoutParams.MATCH_PARENT

    constructor(
        context: Context,
        block:(Dialog)->Unit = {}
    ) : this(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, block)

    init {
        defaultSetting();
        block(this)
    }
    fun setWindowLayout(width:Int, height: Int){
        windowWidth = width
        windowHeight = height
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        this.cancelable = flag
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        // Dialog turns cancelable on when touch-outside cancelling is enabled, so the mirror
        // follows.
        if(cancel && !cancelable) cancelable = true
    }

    override fun show() {
        try {
            super.show()
            // Size and gravity are applied after super.show(), once the window is attached.
            window?.setLayout(windowWidth, windowHeight);
            setWindowGravity(windowGravity,cancelable)
        } catch (e: Throwable) {
            UtilLog.w(e)
        }
    }
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            UtilLog.w(e)
        }
    }

    override fun cancel() {
        try {
            super.cancel()
        } catch (e: Exception) {
            UtilLog.w(e)
        }
    }
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Defaults are reapplied when focus returns or the configuration changes.
        if(hasFocus){
            defaultSetting(false)
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        defaultSetting(false)
    }
}
