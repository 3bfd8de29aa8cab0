/*
 * An EditText that either edits normally or becomes unfocusable and opens a FloatInput on click,
 * depending on floatImOrientation and the current screen orientation. onStateChanged picks the
 * mode. In float mode it installs the internal listener, and otherwise it restores the caller's
 * listener and focusability. Each click copies the clear and password-switch flags into the lazily
 * created input, runs the setup block, syncs the input with this view and shows it. The
 * orientation is refreshed on attach and on configuration changes.
 */
package com.dalmeto.sdk.util.widget.floatedit

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.isPortrait
import com.dalmeto.sdk.util.showIm
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState

class FloatEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr), ViewState {
    private var defaultClickListener: OnClickListener? = null
    /**
     * The default block registers DEFAULT_ACTION through setOnAction. setUpFloatInput replaces the
     * whole block, so a custom block gets no action unless it sets one.
     */
    private var setUpFloatInput: FloatInput.() -> Unit = {
        setOnAction(DEFAULT_ACTION)
    }

    private val input: FloatInput by lazy(FloatInputInitializer(context))

    private var orientation: Int by rememberState { getCurrentOrientation() }

    /**
     * @see FLOAT_LANDSCAPE 只有在横屏时启用软输入法
     * @see FLOAT_PORTRAIT 只有在竖屏时启用软输入法
     * @see FLOAT_ALL 任何时刻都启用软输入法
     */
    var floatImOrientation: Int by rememberState(FLOAT_LANDSCAPE)

    var floatNextActionId = -1

    /**
     * Dismisses the input, then looks up floatNextActionId under rootView, where -1 means no
     * target. A plain EditText that is focusable in touch mode gets focus and the soft keyboard.
     * Any other enabled view, including another FloatEditText, is clicked instead.
     */
    val DEFAULT_ACTION: () -> Unit = {
        input.dismiss()
        if (floatNextActionId != -1) {
            rootView.findViewById<View>(floatNextActionId)?.let {
                if (it !is FloatEditText && it is EditText && it.isFocusableInTouchMode) {
                    it.requestFocus()
                    it.showIm()
                } else if (it.isEnabled) {
                    it.performClick()
                }
            }
        }
    }

    var floatClearEnable = false
    var floatPasswordSwitchEnable = false

    init {
        context.obtainStyledAttributes(
            attrs, R.styleable.FloatEditText, defStyleAttr, 0
        ).apply {
            floatImOrientation = getInt(
                R.styleable.FloatEditText_floatImOrientation, FLOAT_LANDSCAPE
            )
            floatNextActionId = getResourceId(
                R.styleable.FloatEditText_floatNextActionId, -1
            )
            floatClearEnable = getBoolean(R.styleable.FloatEditText_floatClearEnable, false)
            floatPasswordSwitchEnable = getBoolean(
                R.styleable.FloatEditText_floatPasswordSwitchEnable, false
            )
            recycle()
        }
    }

    private val listener = OnClickListener {
        // 每次显示键盘的时候，都重新将配置同步到输入控件
        input.clearEnable = floatClearEnable
        input.pwdSwitchEnable = floatPasswordSwitchEnable

        // 每次显示键盘的时候，都重新设置配置
        setUpFloatInput(input)
        input.syncWith(this@FloatEditText)
        input.show()
    }

    private fun getCurrentOrientation() =
        if (context.isPortrait()) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE

    fun setUpFloatInput(block: FloatInput.() -> Unit) {
        this.setUpFloatInput = block
    }

    override fun onStateChanged() {
        // For example, with FLOAT_PORTRAIT and a portrait orientation, isOr is true. Values that
        // match no branch fall to else, which is true only for FLOAT_ALL.
        val isOr = when (floatImOrientation) {
            FLOAT_LANDSCAPE -> orientation == Configuration.ORIENTATION_LANDSCAPE
            FLOAT_PORTRAIT -> orientation == Configuration.ORIENTATION_PORTRAIT
            else -> floatImOrientation == FLOAT_ALL
        }
        if (floatImOrientation != FLOAT_NONE && isOr) {
            // Focus is cleared before the view becomes unfocusable, so a field that already has
            // focus gives it up.
            clearFocus()
            super.setFocusable(false)
            super.setFocusableInTouchMode(false)
            setOnClickListener(listener)
        } else {
            super.setFocusable(true)
            super.setFocusableInTouchMode(true)
            setOnClickListener(defaultClickListener)
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Every listener except the internal one is remembered, so leaving float mode restores the
        // one the caller set last.
        if (l != listener) {
            defaultClickListener = l
        }
        super.setOnClickListener(l)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientation = newConfig.orientation
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The orientation is re-read on each attach, so a reattached view uses the current
        // orientation.
        orientation = getCurrentOrientation()
    }

    companion object {
        const val FLOAT_NONE = -1
        // 只有在横屏时启用软输入法
        const val FLOAT_LANDSCAPE = 0

        // 只有在竖屏时启用软输入法
        const val FLOAT_PORTRAIT = 1
        // 任何时刻都启用软输入法
        const val FLOAT_ALL = 2
    }
}
