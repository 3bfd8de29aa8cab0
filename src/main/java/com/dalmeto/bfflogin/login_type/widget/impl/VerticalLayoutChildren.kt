/*
 * Spreads the parent's non-gone children evenly down its height, keeping each child's current left
 * and right edges.
 */
package com.dalmeto.bfflogin.login_type.widget.impl

import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout
import com.dalmeto.sdk.util.gone

open class VerticalLayoutChildren : LoginTypeLayout.LayoutChildren {
    override fun onLayoutChildren(
        parent: LoginTypeLayout,
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
        //垂直布局的特殊逻辑
        var nextTop = 0
        val visibleChildren =
            (0 until parent.childCount).map { parent.getChildAt(it) }.filter { !it.gone }
        if (visibleChildren.isNotEmpty()) {
            val contentHeight =
                parent.measuredHeight - parent.paddingTop - parent.paddingBottom
            val childHeights = visibleChildren
                .fold(0) { acc, it -> acc + it.measuredHeight }

            // There is one gap per child, with half of it above the first child: height 200 with
            // three 40-pixel children gives gap 26 (integer division) and tops 13, 79 and 145.
            // Children taller than the content get gap 0 and stack from the top.
            val spaceBetween =
                Math.max(0, (contentHeight - childHeights) / visibleChildren.size)

            nextTop += spaceBetween / 2

            visibleChildren.forEach {
                it.layout(
                    it.left,
                    nextTop,
                    it.right,
                    nextTop + it.measuredHeight
                )
                nextTop += it.measuredHeight + spaceBetween
            }
        }
    }
}
