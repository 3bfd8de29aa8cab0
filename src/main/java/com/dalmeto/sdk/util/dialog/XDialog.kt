/*
 * Defines a dialog with a localized context that records its cancel flags, window size and
 * gravity, and applies them after each show. It also adds Dialog extensions that share the same
 * window setup. defaultSetting runs at construction with feature requests, and again without them
 * on focus gain and on configuration change. setWindowGravity positions the first content child
 * and can make taps outside it cancel the dialog. recreate saves the dialog's state, dismisses it
 * and restores that state into a new instance, built either by reflection or by a caller-supplied
 * function. show, dismiss and cancel log failures instead of throwing.
 */
package com.dalmeto.sdk.util.dialog

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.isLandscape
import com.dalmeto.sdk.util.isSquire
import com.dalmeto.sdk.util.layoutFullscreen
import com.dalmeto.sdk.util.layoutNoLimits
import com.dalmeto.sdk.util.noTitle
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.tryGet

open class XDialog @JvmOverloads constructor(
    context: Context,
    themeId:Int = android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
    block:(Dialog)->Unit = {}
) : ConfigAwareDialog(context.localize(), themeId) {
    // Read only in show, so changing it affects the next show, not the visible window.
    var windowGravity:Int = Gravity.CENTER
    var cancelable:Boolean = true
        private set
    // Mirrors the flag passed to setCanceledOnTouchOutside, which has no getter either.
    private var cancelOnTouchOutside:Boolean = true
    // Default to filling the window; setWindowLayout values also take effect only at the next
    // show.
    private var windowWidth:Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var windowHeight:Int = ViewGroup.LayoutParams.MATCH_PARENT

    constructor(
        context: Context,
        block:(Dialog)->Unit = {}
    ) : this(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, block)

    init {
        // Runs with feature requests before any content is set, because window features must be
        // requested before setContentView. block runs afterward, so the caller's settings win.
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
        cancelOnTouchOutside = cancel
        // Keeps the mirrored flag consistent, since touch-outside cancelling needs the dialog to
        // be cancelable.
        if(cancel && !cancelable) cancelable = true
    }

    override fun show() {
        try {
            super.show()
            // Done after super.show because the first show runs onCreate, and setWindowGravity
            // needs the content view in place.
            window?.setLayout(windowWidth, windowHeight);
            // Outside-tap cancelling needs both flags; for example, cancelable true with
            // cancelOnTouchOutside false passes false, so no click listeners are added.
            setWindowGravity(windowGravity,cancelable && cancelOnTouchOutside)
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
        if(hasFocus){
            // false, because by now content exists and features can no longer be requested.
            defaultSetting(false)
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        defaultSetting(false)
    }
}

/**
 * Default settings: noTitle() (if [requestFeature]) and fullscreen for square or landscape windows,
 * then noLimits and ColorDrawable(0)
 */
@JvmOverloads
fun Dialog.defaultSetting(requestFeature: Boolean = true) {
    val window = window ?: return
    // Title removal and fullscreen layout are applied only to square or landscape windows; every
    // window gets no-limits layout and a transparent background.
    if (window.isSquire || window.isLandscape()) {
        if (requestFeature) {
            try {
                window.noTitle()
            } catch (t: Throwable) {
                UtilLog.w(t)
            }
        }
        window.layoutFullscreen()
    }
    window.layoutNoLimits()
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
}

@JvmOverloads
fun Dialog.setWindowGravity(gravity: Int, cancelable: Boolean = false) {
    window?.setGravity(gravity)?: Unit
    // Assumes the content root is a ViewGroup whose first child has FrameLayout.LayoutParams;
    // otherwise the casts throw.
    val content = findViewById<View>(android.R.id.content) as ViewGroup
    if (content.childCount > 0) {
        val tempView = content.getChildAt(0)
        (tempView.layoutParams as FrameLayout.LayoutParams).let {
            it.gravity = gravity
            tempView.layoutParams = it
        }
        // the child takes its own clicks so that only clicks outside it cancel the dialog
        if (cancelable) tempView.onClick { }
    }
    // The content root spans the window, for example after contentCenter, so a tap anywhere around
    // the child cancels.
    if (cancelable) content.onClick { cancel() }
}

@JvmOverloads
fun Dialog.contentCenter(cancelable: Boolean = false) {
    // Fills the window so the content root, and its cancel click area, covers everything outside
    // the child.
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    setWindowGravity(Gravity.CENTER, cancelable)
}

/**
 * 重新crate一个新的dialog
 *
 */
@JvmOverloads
fun Dialog.recreate(newContext: Context? = null, themeId: Int = 0, show: Boolean = true) : Dialog {
    // No window means there is no state to carry over, so the same dialog is returned untouched.
    if (window?.saveHierarchyState() == null) return this
    val bundle = onSaveInstanceState().apply {
        // This is the key under which Dialog saves its showing flag; removing it keeps the new
        // dialog hidden after restore.
        if (!show) remove("android:dialogShowing")
    }

    dismiss()

    // Without newContext, one ContextWrapper layer is stripped from the old context.
    val baseContext = newContext ?: context.let { if (it is ContextWrapper) it.baseContext else it }
    // The (Context, int) constructor is tried first; a themeId of 0 lets Dialog pick its default
    // theme. The (Context) constructor is the fallback.
    var newDialog: Dialog? = tryGet { javaClass.getConstructor(Context::class.java, Int::class.java).newInstance(baseContext, themeId) }
    if (newDialog == null) {
        try {
            newDialog = javaClass.getConstructor(Context::class.java).newInstance(baseContext)
        } catch (t: Throwable) {
            throw RuntimeException("no constructor of ${javaClass}(Context, int) or ${javaClass}(Context) found", t)
        }
    }
    // Restoring the bundle rebuilds the view hierarchy and, if the showing flag survived, shows
    // the new dialog.
    return newDialog!!.apply { onRestoreInstanceState(bundle) }
}

fun Dialog.recreate(themeId: Int = 0, show: Boolean = true) = recreate(null, themeId, show)

/**
 * The showing flag is kept here, so the dialog from initializer is shown again if the old one was
 * showing.
 */
fun Dialog.recreate(initializer: () -> Dialog): Dialog {
    if (window?.saveHierarchyState() == null) return this
    val bundle = onSaveInstanceState()
    dismiss()
    return initializer().apply { onRestoreInstanceState(bundle) }
}
