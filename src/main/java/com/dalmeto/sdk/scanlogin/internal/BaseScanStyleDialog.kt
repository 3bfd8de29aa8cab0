/*
 * A Dialog base that draws edge to edge under a transparent status bar and keeps an optional
 * titleBar clear of the status bar and display cutouts. The init block sets the window flags and
 * cutout mode at construction. onCreate then hooks the decor view: each layout change toggles
 * FLAG_FULLSCREEN by display rotation, and each insets pass writes the cutout or status-bar sizes
 * into titleBar margins. Show and dismiss listeners are wrapped so the onShowing and onClosing
 * hooks run before any caller listener.
 */
package com.dalmeto.sdk.scanlogin.internal

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.dalmeto.sdk.util.ui.DisplayCutoutCompat

open class BaseScanStyleDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0,
    isLightTheme: Boolean = false
) :
    Dialog(context, themeResId), View.OnLayoutChangeListener {
    /**
     * Subclasses override this to get inset margins, and null leaves insets unapplied. Margins
     * change only if its layout params are MarginLayoutParams.
     */
    open val titleBar: View? = null
    private val mWindowManager: WindowManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 监听state bar高度变化。。。
        val decorView: View = getWindow().decorView
        decorView.addOnLayoutChangeListener(this)
        decorView.setOnApplyWindowInsetsListener { v, insets ->
            val compat = DisplayCutoutCompat.fromWindowInsets(insets)
            // A top cutout inset wins. Otherwise the status bar height is used only while
            // FLAG_FULLSCREEN is clear, so in 90/270 rotation the top margin is 0 unless a cutout
            // exists.
            val top = when {
                compat.safeInsetTop > 0 -> compat.safeInsetTop
                isStatusBarShowing -> getStatusBarHeight()
                else -> 0
            }
            titleBar?.let {
                // 动态变
                val lp = it.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.topMargin = top
                    lp.leftMargin = compat.safeInsetLeft
                    lp.rightMargin = compat.safeInsetRight
                    lp.bottomMargin = compat.safeInsetBottom
                }
                it.layoutParams = lp
            }

            insets
        }
    }

    private fun getStatusBarHeight(): Int {
        /**
         * 获取状态栏高度
         */
        val resources: Resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    private val isStatusBarShowing: Boolean
        get() = (getWindow().attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0

    override fun getWindow(): Window = super.getWindow()!!

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        switchSystemUiDandH()
    }

    /**
     * Runs on every decor layout change. It hides the status bar at 90 or 270 rotation and shows
     * it otherwise. On API 30+ a null display leaves rotation null, which takes the clear branch.
     */
    private fun switchSystemUiDandH() {
        val rotation: Int? = if (Build.VERSION.SDK_INT >= 30) {
            context.display?.rotation
        } else {
            mWindowManager.defaultDisplay.rotation
        }
        if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    init {
        // before getWindow
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        with(getWindow()) {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Both branches keep the existing flags and lay content out under the status and
            // navigation bars. The light theme also asks for dark status-bar icons.
            decorView.systemUiVisibility = if (isLightTheme) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            statusBarColor = Color.TRANSPARENT

            val lay = attributes
            // Lets content extend into the cutout, using ALWAYS from API 30 and SHORT_EDGES on API
            // 28-29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lay.layoutInDisplayCutoutMode =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                    else WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            attributes = lay
        }

        // Installs the wrapped listeners at construction, so onShowing and onClosing run even if
        // callers never set a listener.
        setOnDismissListener(null)
        setOnShowListener(null)

        mWindowManager = getWindow().windowManager
    }

    protected open fun onShowing() {}
    protected open fun onClosing() {}

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
     * wrapper.
     */
    val baseContext: Context
        get() {
            var ctx = context
            while (ctx is ContextWrapper && ctx !is Activity) {
                ctx = ctx.baseContext
            }
            return ctx
        }

    /**
     * This is final so subclasses cannot bypass the hook, and a null listener still runs
     * onShowing.
     */
    final override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        super.setOnShowListener {
            onShowing()
            listener?.onShow(it)
        }
    }

    final override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener {
            onClosing()
            listener?.onDismiss(it)
        }
    }
}
