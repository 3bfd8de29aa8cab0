/*
 * A ListView whose rows and background are clipped to rounded corners. The radii come from the
 * RoundCorner attributes or from setRadius.
 */
package com.dalmeto.sdk.util.widget.round

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ListView

/**
 * @ClassName: RoundListView
 * @Description: 用来给内部元素圆角裁剪的ListView
 */
open class RoundListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ListView(context, attrs, defStyleAttr), RoundCorner {

    override val delegate: RoundCornerDelegate = RoundCornerDelegate(this, attrs, defStyleAttr)

    override fun draw(canvas: Canvas) {
        // Clipping before super.draw keeps the background and every visible row inside the rounded
        // outline.
        delegate.clipRoundCorner(canvas)
        super.draw(canvas)
    }
}
