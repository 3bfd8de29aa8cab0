/*
 * Keeps four corner radii for one view, reads their starting values from layout attributes, and
 * clips a canvas to a rounded rectangle built from them. The host view creates it while it is
 * being constructed and calls clipRoundCorner at the start of drawing, so later drawing lands
 * inside the rounded shape. setRadius changes the corners and then asks the view to redraw.
 */
package com.dalmeto.sdk.util.widget.round

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dalmeto.sdk.util.R

/**
 * @ClassName: RoundCornerDelegate
 * @Description: 处理圆角处理的工具类
 */
class RoundCornerDelegate @JvmOverloads constructor(
    val view: View,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) {
    var radiusLeftTop = 0
    var radiusRightTop = 0
    var radiusLeftBottom = 0
    var radiusRightBottom = 0
    private val path: Path = Path()
    private val rect: RectF = RectF()
    private val context get() = view.context


    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.RoundCorner
        )
        // The shared radius is the fallback for each corner attribute. For example, with
        // round_radius=8dp and only leftTop=4dp set, left-top gets the 4dp pixel value and the
        // other three corners get the 8dp pixel value, each truncated to Int.
        val radius = typedArray.getDimension(R.styleable.RoundCorner_round_radius, 0F)
        radiusLeftTop = typedArray.getDimension(R.styleable.RoundCorner_round_radius_leftTop, radius).toInt()
        radiusRightTop = typedArray.getDimension(R.styleable.RoundCorner_round_radius_rightTop, radius).toInt()
        radiusLeftBottom = typedArray.getDimension(R.styleable.RoundCorner_round_radius_leftBottom, radius).toInt()
        radiusRightBottom = typedArray.getDimension(R.styleable.RoundCorner_round_radius_rightBottom, radius).toInt()
        typedArray.recycle()
    }

    /**
     * 强制更新View显示
     */
    private fun postInvalidate() {
        // postInvalidate only schedules a redraw, so the new radii take effect on a later frame,
        // and it may be called off the UI thread.
        view.postInvalidate()
    }

    /**
     * 设置圆角尺寸
     * @param radius 圆角尺寸
     */
    fun setRadius(radius: Int) {
        setRadius(radius, radius, radius, radius)
    }

    /**
     * 设置圆角尺寸
     */
    fun setRadius(leftTop: Int, rightTop: Int, leftBottom: Int, rightBottom: Int) {
        this.radiusLeftTop = leftTop
        this.radiusRightTop = rightTop
        this.radiusLeftBottom = leftBottom
        this.radiusRightBottom = rightBottom
        postInvalidate()
    }

    /**
     * Canvas 裁剪为圆角矩形
     * @return Canvas保存的ID。可以用 canvas.restoreToCount 恢复
     */
    fun clipRoundCorner(canvas: Canvas): Int {
        val save = canvas.save()
        path.reset()
        // The bounds come from the canvas size. The path and rect are reset and reused on each
        // call, so drawing creates no new objects per frame.
        rect.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        // 圆角顺序：左上、右上、右下、左下
        path.addRoundRect(
            rect,
            floatArrayOf(
                radiusLeftTop.toFloat(),
                radiusLeftTop.toFloat(),
                radiusRightTop.toFloat(),
                radiusRightTop.toFloat(),
                radiusRightBottom.toFloat(),
                radiusRightBottom.toFloat(),
                radiusLeftBottom.toFloat(),
                radiusLeftBottom.toFloat(),
            ),
            Path.Direction.CCW
        )
        // This narrows the clip the canvas already has, and the narrower clip lasts until the
        // caller restores to the returned count.
        canvas.clipPath(path)
        return save
    }
}
