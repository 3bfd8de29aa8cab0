/*
 * Plain mutable holder; every field starts at zero or null until set.
 */
package com.dalmeto.sdk.cloud.util

import android.graphics.drawable.Drawable

/**
 * What addOverlay draws: a drawable (or, without one, the drawable resource background) of
 * width x height pixels at x, y in its host.
 */
class ViewOverlay {
    var backgroundDrawable: Drawable? = null
    var background: Int = 0
    var width: Int = 0
    var height: Int = 0
    var x: Float = 0f
    var y: Float = 0f
}
