/*
 * Wraps another drawable to draw it rotated. Setting rotation invalidates, draw turns the canvas
 * about the centre of the bounds, and size, bounds, alpha, colour filter and opacity all pass
 * through to the wrapped drawable.
 */
package com.dalmeto.sdk.util.dialog

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.dalmeto.sdk.util.context

/**
 * Draws [drawable] turned by [rotation] degrees about its centre; rotation can be animated with
 * ObjectAnimator.ofFloat(d, "rotation", ...).
 */
class RotationDrawable(private val drawable: Drawable) : Drawable() {

    /**
     * The setter invalidates so that each animator step is redrawn.
     */
    var rotation: Float = 0f
        set(value) {
            field = value
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        // Restoring to the saved count keeps the rotation from affecting later drawing on the same
        // canvas.
        val save = canvas.save()
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY())
        drawable.draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun onBoundsChange(bounds: Rect) {
        // The inner drawable fills the same bounds, so its centre is the pivot used in draw.
        drawable.bounds = bounds
    }

    override fun getIntrinsicWidth(): Int = drawable.intrinsicWidth

    override fun getIntrinsicHeight(): Int = drawable.intrinsicHeight

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = drawable.opacity

    companion object {
        /**
         * The drawable [icon] of the application's resources.
         */
        @JvmStatic
        fun get(@DrawableRes icon: Int): RotationDrawable = RotationDrawable(context.getDrawable(icon)!!)
    }
}
