/*
 * Contract for a floating input: its content is built in the onCreate block, and the EditText,
 * action, password and clear views are reached through it. syncWith links it to a TextView across
 * show and dismiss.
 */
package com.dalmeto.sdk.util.widget.floatedit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.dalmeto.sdk.util.R

/**
 * An input bar shown above the soft keyboard, standing in for a TextView while it is edited.
 */
interface FloatInput {

    var pwdSwitchEnable: Boolean

    var clearEnable: Boolean

    val window: Window

    val context: Context

    val layoutInflater: LayoutInflater

    /**
     * Sets up the content when the input is shown; by default the layout pppc_util_float_input.
     */
    fun onCreate(block: FloatInput.() -> Unit)

    var editText: EditText

    /**
     * This is the view that runs the action given to setOnAction.
     */
    fun setActionView(actionView: View)

    /**
     * Run by the action view; null makes it do nothing.
     */
    fun setOnAction(action: (() -> Unit)?)

    /**
     * The return type is nullable, so a missing id gives null.
     */
    fun <T : View> findViewById(id: Int): T?

    fun setContentView(layoutId: Int)

    fun setContentView(view: View, block: FrameLayout.LayoutParams.() -> Unit = EmptyLayoutParamsBlock)

    /**
     * Copies [source]'s text and input settings into the input when shown, and the edits back into [source].
     */
    fun syncWith(source: TextView?, onSynchronized: ((EditText) -> Unit)? = null)

    fun show()

    fun dismiss()

    companion object {
        // Library view ids for findViewById, exposed to Java as static fields by @JvmField.
        @JvmField
        val ID_EDIT = R.id.pppc_util_floating_input

        @JvmField
        val ID_PWD = R.id.pppc_util_pwd_switch

        @JvmField
        val ID_CLEAR = R.id.pppc_util_clear

        @JvmField
        val ID_ACTION = R.id.pppc_util_floating_action
    }
}
