/*
 * The start-edge counterpart of the bottom sheet. Its window sits at the start edge at content
 * width and full height, with a transparent background, left-sheet animations and keyboard
 * resizing. After creation, leftward drags move the content, and a drag past half its width slides
 * it out and dismisses the dialog.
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

open class LeftSheetDialog @JvmOverloads constructor(
    context: Context,
    theme: Int = R.style.PppcUtilBottomSheetDialog,
) : Dialog(context, theme) {

    init {
        window?.apply {
            setGravity(Gravity.START)
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.PppcUtilLeftSheetAnimation)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A touch that never passes the touch slop counts as a tap and calls performClick.
        findViewById<View>(android.R.id.content).enableLeftSheet(::dismiss)
    }

}
