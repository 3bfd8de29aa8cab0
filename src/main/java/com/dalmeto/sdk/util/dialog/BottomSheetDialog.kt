/*
 * A dialog pinned to the bottom of the screen at full width and content height, on a transparent
 * background, with slide animations and a window that resizes for the soft keyboard. After
 * creation, its content view follows downward drags and dismisses the dialog when it is dragged
 * past half its height.
 */
package com.dalmeto.sdk.util.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.dalmeto.sdk.util.R

open class BottomSheetDialog @JvmOverloads constructor(
    context: Context,
    theme: Int = R.style.PppcUtilBottomSheetDialog,
) : Dialog(context, theme) {

    /**
     * Window settings are applied at construction, before the dialog is shown.
     */
    init {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.PppcUtilBottomSheetAnimation)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A touch that never passes the touch slop counts as a tap and calls performClick.
        findViewById<View>(android.R.id.content).enableBottomSheet(::dismiss)
    }

}
