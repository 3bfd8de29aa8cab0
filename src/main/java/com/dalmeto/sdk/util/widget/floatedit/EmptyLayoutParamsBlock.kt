/*
 * Shared no-op callback that leaves FrameLayout layout params unchanged.
 */
package com.dalmeto.sdk.util.widget.floatedit

import android.widget.FrameLayout

internal object EmptyLayoutParamsBlock : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(lp: FrameLayout.LayoutParams) {
    }
}
