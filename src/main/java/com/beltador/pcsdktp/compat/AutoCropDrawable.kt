/*
 * Wraps a drawable and draws it center-cropped to a target width/height ratio, stretched to fill
 * its own bounds. Each bounds or ratio change rebuilds a matrix from the crop rectangle to the
 * bounds, and draw applies it.
 */
package com.beltador.pcsdktp.compat

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

class AutoCropDrawable(
    private val sourceDrawable: Drawable,
    private var targetAspectRatio: Float // 目标比例（width/height）
) : Drawable() {
    private val matrix = Matrix()
    private val tempSrc = RectF()
    private val tempDst = RectF()
    /**
     * Size is read once; a non-positive value makes updateMatrix return early, leaving the matrix
     * unchanged.
     */
    private val intrinsicWidth = sourceDrawable.intrinsicWidth.toFloat()
    private val intrinsicHeight = sourceDrawable.intrinsicHeight.toFloat()
    private val currentBounds = Rect()

    override fun draw(canvas: Canvas) {
        // Save and restore keep the matrix from affecting later drawing on the same canvas.
        val saveCount = canvas.save()
        canvas.concat(matrix)
        sourceDrawable.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        currentBounds.set(bounds)
        updateMatrix()
    }

    private fun updateMatrix() {
        // 1. 计算原始图的宽高比
        val srcRatio = intrinsicWidth / intrinsicHeight
        val tgtRatio = targetAspectRatio

        // 避免除零异常
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) return

        // 2. 根据目标比例计算裁剪区域
        var cropWidth: Float
        var cropHeight: Float
        // A 200x100 source with target 1 gives a 100x100 crop at left 50. A 100x200 source gives a
        // 100x100 crop at top 50.
        if (srcRatio > tgtRatio) {
            // 原始图更宽，以高度为基准裁剪
            cropHeight = intrinsicHeight
            cropWidth = cropHeight * tgtRatio
        } else {
            // 原始图更高，以宽度为基准裁剪
            cropWidth = intrinsicWidth
            cropHeight = cropWidth / tgtRatio
        }

        // 3. 居中裁剪
        val left = (intrinsicWidth - cropWidth) / 2f
        val top = (intrinsicHeight - cropHeight) / 2f
        val right = left + cropWidth
        val bottom = top + cropHeight

        // 4. 设置源区域和目标区域(全bounds)
        tempSrc.set(left, top, right, bottom)
        tempDst.set(currentBounds)

        // 5. 生成缩放矩阵(从裁剪区域到目标区域)
        matrix.reset()
        // FILL scales each axis independently, so bounds of another ratio stretch the image.
        matrix.setRectToRect(tempSrc, tempDst, Matrix.ScaleToFit.FILL)

        // 6. 更新原始Drawable的bounds（必须使用原始尺寸）
        sourceDrawable.setBounds(0, 0, intrinsicWidth.toInt(), intrinsicHeight.toInt())
    }

    // 其他重写方法
    override fun setAlpha(alpha: Int) {
        sourceDrawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        sourceDrawable.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = sourceDrawable.opacity

    override fun getIntrinsicWidth(): Int = intrinsicWidth.toInt()

    override fun getIntrinsicHeight(): Int = intrinsicHeight.toInt()

    // 支持动态修改目标比例
    fun setTargetAspectRatio(newRatio: Float) {
        // Before the first bounds change, currentBounds is empty.
        if (newRatio != targetAspectRatio) {
            targetAspectRatio = newRatio
            updateMatrix()
            invalidateSelf()
        }
    }
}
