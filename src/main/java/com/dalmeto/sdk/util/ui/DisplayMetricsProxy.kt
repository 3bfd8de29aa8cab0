/*
 * Holds DisplayMetrics values, including the noncompat set, in mutable fields named like the
 * DisplayMetrics ones. from turns a DisplayMetrics into a proxy through the convert helper.
 * setTo(DisplayMetrics) and newDisplayMetrics convert back the other way, and
 * setTo(DisplayMetricsProxy) copies between proxies field by field. A typical round trip is from,
 * then field edits, then setTo or newDisplayMetrics.
 */
package com.dalmeto.sdk.util.ui

import android.util.DisplayMetrics
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.gson.convert

class DisplayMetricsProxy {
    /**
     * A fresh proxy holds zeros in every field until from or a setTo fills it.
     */
    var widthPixels: Int = 0
    var heightPixels: Int = 0
    var density: Float = 0F
    var densityDpi: Int = 0
    var scaledDensity: Float = 0F
    var xdpi: Float = 0F
    var ydpi: Float = 0F
    var noncompatWidthPixels: Int = 0
    var noncompatHeightPixels: Int = 0
    var noncompatDensity: Float = 0F
    var noncompatDensityDpi: Int = 0
    var noncompatScaledDensity: Float = 0F
    var noncompatXdpi: Float = 0F
    var noncompatYdpi: Float = 0F

    /**
     * Overwrites every value of dm with the values converted from this proxy, through
     * DisplayMetrics.setTo.
     */
    fun setTo(dm: DisplayMetrics) {
        val token = object : TypeToken<DisplayMetrics>() {}
        // 类型相同时直接使用，否则通过 Gson 转换
        val converted: Any? = if ((this as Any) is DisplayMetrics && token.rawType == token.type) {
            this
        } else {
            this.convert<DisplayMetrics>(token.type)
        }
        dm.setTo(converted as DisplayMetrics?)
    }

    /**
     * Copies all fourteen fields from o into this proxy.
     */
    fun setTo(o: DisplayMetricsProxy) {
        widthPixels = o.widthPixels
        heightPixels = o.heightPixels
        density = o.density
        densityDpi = o.densityDpi
        scaledDensity = o.scaledDensity
        xdpi = o.xdpi
        ydpi = o.ydpi
        noncompatWidthPixels = o.noncompatWidthPixels
        noncompatHeightPixels = o.noncompatHeightPixels
        noncompatDensity = o.noncompatDensity
        noncompatDensityDpi = o.noncompatDensityDpi
        noncompatScaledDensity = o.noncompatScaledDensity
        noncompatXdpi = o.noncompatXdpi
        noncompatYdpi = o.noncompatYdpi
    }

    /**
     * Builds a new DisplayMetrics from this proxy's values and throws NullPointerException if the
     * conversion yields null.
     */
    fun newDisplayMetrics(): DisplayMetrics {
        val token = object : TypeToken<DisplayMetrics>() {}
        val converted: Any? = if ((this as Any) is DisplayMetrics && token.rawType == token.type) {
            this
        } else {
            this.convert<DisplayMetrics>(token.type)
        }
        return converted!! as DisplayMetrics
    }

    companion object {
        fun from(dm: DisplayMetrics): DisplayMetricsProxy {
            val token = object : TypeToken<DisplayMetricsProxy>() {}
            val converted: Any? = if ((dm as Any) is DisplayMetricsProxy && token.rawType == token.type) {
                dm
            } else {
                dm.convert<DisplayMetricsProxy>(token.type)
            }
            return converted!! as DisplayMetricsProxy
        }

    }
}
