/*
 * Applies the cap in onMeasure by swapping the parent's height spec for AT_MOST maxHeight.
 */
package com.dalmeto.sdk.cloud.internal.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that grows with its content up to maxHeight pixels, then scrolls.
 */
class MaxHeightScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs) {

    private var maxHeight = 0

    fun setMaxHeight(height: Int) {
        maxHeight = height
        // Makes the new cap take effect on the next measure pass instead of waiting for an
        // unrelated layout.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With maxHeight 600 the view measures at most 600, whatever the parent allows; 0 or less
        // keeps the parent's spec unchanged.
        val spec = if (maxHeight > 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, spec)
    }
}
