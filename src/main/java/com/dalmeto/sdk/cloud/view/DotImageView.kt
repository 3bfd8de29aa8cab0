/*
 * Image view that draws a small colored dot in its top-right corner and hides it once a click is
 * handled.
 */
package com.dalmeto.sdk.cloud.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import com.dalmeto.sdk.util.context.getDp

/**
 * 右上角可显示小圆点的 ImageView，点击后隐藏圆点
 */
class DotImageView constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private val dotPaint = Paint().apply {
        color = Color.RED
        isAntiAlias = true
    }

    private var showDot = false

    /**
     * Invalidates only when the color or visibility actually changes; postInvalidate allows calls
     * from any thread.
     */
    fun setDot(color: Int, show: Boolean) {
        if (!(dotPaint.color == color && showDot == show)) {
            dotPaint.color = color
            showDot = show
            postInvalidate()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (showDot) {
            val radius = context.getDp(2f)
            // Centering at (width - r, r) makes the dot touch the top and right edges; with r =
            // 2dp the dot is 4dp wide.
            canvas.drawCircle(canvas.width - radius, radius, radius, dotPaint)
        }
    }

    override fun performClick(): Boolean {
        return super.performClick().also {
            if (it) {
                // Keeps the current color, so only visibility changes, and only when super reports
                // that the click was handled.
                setDot(dotPaint.color, false)
            }
        }
    }
}
