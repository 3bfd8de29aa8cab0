/*
 * Spreads the parent's non-gone children evenly across its width, keeping each child's existing
 * top.
 */
package com.dalmeto.bfflogin.login_type.widget.impl

import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout
import com.dalmeto.sdk.util.gone

open class HorizontalLayoutChildren : LoginTypeLayout.LayoutChildren {
    override fun onLayoutChildren(
        parent: LoginTypeLayout,
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
        //水平布局的特殊逻辑
        var nextLeft = 0
        val visibleChildren =
            (0 until parent.childCount).map { parent.getChildAt(it) }.filter { !it.gone }
        if (visibleChildren.isNotEmpty()) {
            val contentWidth =
                parent.measuredWidth - parent.paddingLeft - parent.paddingRight
            val childrenWidths = visibleChildren
                .fold(0) { acc, it -> acc + it.measuredWidth }

            // The leftover width is split into one gap per child, with half a gap before the first
            // child and half after the last; e.g. width 300 with children 50 and 70 gives gap 90
            // and lefts 45 and 185. Children wider than the content get gap 0 and are packed from
            // the left.
            val spaceBetween =
                Math.max(0, (contentWidth - childrenWidths) / visibleChildren.size)

            nextLeft += spaceBetween / 2

            visibleChildren.forEach {
                it.layout(
                    nextLeft,
                    it.top,
                    nextLeft + it.measuredWidth,
                    it.top + it.measuredHeight
                )
                nextLeft += it.measuredWidth + spaceBetween
            }
        }
    }
}
