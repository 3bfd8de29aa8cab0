/*
 * Lets a view expose corner radius setters that forward to its RoundCornerDelegate, so an
 * implementer only supplies the delegate property.
 */
package com.dalmeto.sdk.util.widget.round

/**
 * 圆角尺寸提供者，可以通过实现此接口，来优雅实现圆角处理。
 */
interface RoundCorner {

    val delegate: RoundCornerDelegate

    /**
     * 设置圆角尺寸
     */
    fun setRadius(radius: Int) {
        delegate.setRadius(radius)
    }

    /**
     * 设置圆角尺寸
     */
    fun setRadius(leftTop: Int, rightTop: Int, leftBottom: Int, rightBottom: Int) {
        delegate.setRadius(leftTop, rightTop, leftBottom, rightBottom)
    }
}
