package com.dalmeto.sdk.util.widget.floatedit

import android.widget.FrameLayout

/**
 * A no-op block that leaves the layout params unchanged.
 */
private object EmptyLayoutParamsBlock : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(lp: FrameLayout.LayoutParams) {
    }
}
