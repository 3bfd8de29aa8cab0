/*
 * Only a Context constructor exists, so this view cannot be inflated from XML.
 */
package com.dalmeto.bfflogin.login_type.widget.impl

import android.content.Context
import android.widget.ImageView

/**
 * An ImageView as high as it is wide.
 */
class SquareImageView(context: Context) : ImageView(context) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as the height spec makes the height follow the width's limits and
        // ignores the parent's height limit.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
