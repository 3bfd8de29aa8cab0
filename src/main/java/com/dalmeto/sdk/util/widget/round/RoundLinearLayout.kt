/*
 * A LinearLayout whose background and children are clipped to rounded corners. The radii come from
 * the RoundCorner attributes or from setRadius.
 */
package com.dalmeto.sdk.util.widget.round

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * @ClassName: RoundLinearLayout
 * @Description: 用来给内部元素圆角裁剪的LinearLayout
 */
open class RoundLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RoundCorner {

    override val delegate: RoundCornerDelegate = RoundCornerDelegate(this, attrs, defStyleAttr)

    override fun draw(canvas: Canvas) {
        // The clip must be set before super.draw so that the background and every child are drawn
        // within the rounded outline.
        delegate.clipRoundCorner(canvas)
        super.draw(canvas)
    }
}
