/*
 * Picks the child layout strategy on each layout pass from the parent's current orientation and
 * delegates to the vertical or horizontal helper, so changing orientation at runtime changes the
 * arrangement on the next pass without rebuilding this object.
 */
package com.dalmeto.bfflogin.login_type.widget.impl

import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout

open class AutoOrientationLayoutChildren(
    val horizontalLayoutChildren: HorizontalLayoutChildren = HorizontalLayoutChildren(),
    val verticalLayoutChildren: VerticalLayoutChildren = VerticalLayoutChildren(),
) : LoginTypeLayout.LayoutChildren {
    override fun onLayoutChildren(
        parent: LoginTypeLayout,
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
        // orientation 1 is vertical; anything else is laid out horizontally
        if (parent.orientation == 1) {
            verticalLayoutChildren.onLayoutChildren(parent, changed, l, t, r, b)
        } else {
            horizontalLayoutChildren.onLayoutChildren(parent, changed, l, t, r, b)
        }
    }
}
