/*
 * A FrameLayout whose background and children are clipped to rounded corners. The radii come from
 * the RoundCorner attributes or from setRadius.
 */
package com.dalmeto.sdk.util.widget.round

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * @ClassName: RoundFrameLayout
 * @Description: 用来给内部元素圆角裁剪的FrameLayout
 */
open class RoundFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RoundCorner {

    override val delegate: RoundCornerDelegate = RoundCornerDelegate(this, attrs, defStyleAttr)

    override fun draw(canvas: Canvas) {
        // Clipping before super.draw makes the background, content and children all draw inside
        // the rounded shape.
        delegate.clipRoundCorner(canvas)
        super.draw(canvas)
    }
}
