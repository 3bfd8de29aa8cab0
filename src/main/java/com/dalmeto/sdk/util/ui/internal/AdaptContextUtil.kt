/*
 * Builds a UI context with usable display metrics, and renders readable diffs between two
 * Configurations or two DisplayMetrics for logging. createBaseUiContext copies the receiver's
 * metrics through getAndCheckMetrics, which repairs missing sizes or dpi, then writes them into a
 * configuration context made from the same configuration. The two diffToString functions are
 * independent of that path. Each returns a comma-separated list of "field:this->other" entries,
 * and an empty string when nothing is reported.
 */
package com.dalmeto.sdk.util.ui.internal

import android.content.Context
import android.content.pm.ActivityInfo.CONFIG_COLOR_MODE
import android.content.pm.ActivityInfo.CONFIG_DENSITY
import android.content.pm.ActivityInfo.CONFIG_FONT_SCALE
import android.content.pm.ActivityInfo.CONFIG_FONT_WEIGHT_ADJUSTMENT
import android.content.pm.ActivityInfo.CONFIG_GRAMMATICAL_GENDER
import android.content.pm.ActivityInfo.CONFIG_KEYBOARD
import android.content.pm.ActivityInfo.CONFIG_KEYBOARD_HIDDEN
import android.content.pm.ActivityInfo.CONFIG_LAYOUT_DIRECTION
import android.content.pm.ActivityInfo.CONFIG_LOCALE
import android.content.pm.ActivityInfo.CONFIG_MCC
import android.content.pm.ActivityInfo.CONFIG_MNC
import android.content.pm.ActivityInfo.CONFIG_NAVIGATION
import android.content.pm.ActivityInfo.CONFIG_ORIENTATION
import android.content.pm.ActivityInfo.CONFIG_SCREEN_LAYOUT
import android.content.pm.ActivityInfo.CONFIG_SCREEN_SIZE
import android.content.pm.ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE
import android.content.pm.ActivityInfo.CONFIG_TOUCHSCREEN
import android.content.pm.ActivityInfo.CONFIG_UI_MODE
import android.content.res.Configuration
import android.os.Build.VERSION.SDK_INT
import android.util.DisplayMetrics
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.ui.DisplayMetricsProxy
import com.dalmeto.sdk.util.ui.currentWindowMetrics
import okhttp3.internal.toHexString

// Hidden ActivityInfo flags, not available in the public SDK
private const val CONFIG_ASSETS_PATHS = 0x80000000.toInt()
/**
 * Both flags are tested only as bits of the diff mask in Configuration.diffToString. The
 * assets-paths value above needs toInt() because 0x80000000 exceeds Int.MAX_VALUE, so the literal
 * alone would be a Long.
 */
private const val CONFIG_WINDOW_CONFIGURATION = 0x20000000

/**
 * Returns a new context and leaves the receiver untouched. Metrics are checked before the new
 * context exists, so the repaired values, not possibly empty originals, are what get written into
 * it.
 */
internal fun Context.createBaseUiContext(): Context {
    val displayMetrics = getAndCheckMetrics(this)
    val context = createConfigurationContext(this.resources.configuration)
    // Runs after createConfigurationContext so the checked values overwrite whatever metrics the
    // new context started with.
    context.resources.displayMetrics.setTo(displayMetrics)
    return context
}

/**
 * Works on a copy made with setTo, so the context's own DisplayMetrics are not changed here.
 */
private fun getAndCheckMetrics(context: Context): DisplayMetrics {
    val metrics = DisplayMetrics().apply {
        setTo(context.resources.displayMetrics)
    }
    // If either dimension is zero or negative, width, height and density are all taken together
    // from the current window metrics so they stay consistent. densityDpi is not touched on this
    // path.
    if (metrics.widthPixels <= 0 || metrics.heightPixels <= 0) {
        val windowMetrics = context.currentWindowMetrics()
        metrics.widthPixels = windowMetrics.width
        metrics.heightPixels = windowMetrics.height
        metrics.density = windowMetrics.density
        UtilLog.w("Metrics apply: $windowMetrics")
    }
    // Checked after the window fallback because that fallback never sets densityDpi; a zero or
    // negative dpi becomes DENSITY_DEVICE_STABLE.
    if (metrics.densityDpi <= 0) {
        metrics.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        UtilLog.w("Metrics DensityDpi: $metrics")
    }
    return metrics
}

/**
 * A diff of 0 means the mask is computed with this.diff(o); a caller may pass a mask it already
 * holds. Example: for a mask with the orientation and screen-size bits set, the result could be
 * "orientation:1->2, screenWidthDp:411->891", joined with the default ", " separator.
 */
fun Configuration.diffToString(o: Configuration, diff: Int = 0): String {
    val diff = if (diff == 0) this.diff(o) else diff
    val a = this
    val b = o
    val builder = ArrayList<String>()
    if (diff and CONFIG_MCC != 0) {
        builder += "mcc:${a.mcc}->${b.mcc}"
    }
    if (diff and CONFIG_MNC != 0) {
        builder += "mnc:${a.mnc}->${b.mnc}"
    }
    // One locale bit reports both the single locale and the full locale list.
    if (diff and CONFIG_LOCALE != 0) {
        builder += "locale:{${a.locale}}->${b.locale}"
        builder += "locales:{${a.locales}}->${b.locales}"
    }
    if (diff and CONFIG_DENSITY != 0) {
        builder += "densityDpi:${a.densityDpi}->${b.densityDpi}"
    }
    if (diff and CONFIG_LAYOUT_DIRECTION != 0) {
        builder += "layoutDirection:${a.layoutDirection}->${b.layoutDirection}"
    }
    if (diff and CONFIG_FONT_SCALE != 0) {
        builder += "fontScale:${a.fontScale}->${b.fontScale}"
    }
    // Fields introduced in later API levels are read only when SDK_INT is high enough; on older
    // levels a set bit is ignored.
    if (diff and CONFIG_FONT_WEIGHT_ADJUSTMENT != 0 && SDK_INT >= 31) {
        builder += "fontWeightAdjustment:${a.fontWeightAdjustment}->${b.fontWeightAdjustment}"
    }
    if (diff and CONFIG_TOUCHSCREEN != 0) {
        builder += "touchscreen:${a.touchscreen}->${b.touchscreen}"
    }
    if (diff and CONFIG_KEYBOARD != 0) {
        builder += "keyboard:${a.keyboard}->${b.keyboard}"
    }
    // This bit covers three fields, so each one is compared and only those that differ are added.
    if (diff and CONFIG_KEYBOARD_HIDDEN != 0) {
        if (a.keyboardHidden != b.keyboardHidden) {
            builder += "keyboardHidden:${a.keyboardHidden}->${b.keyboardHidden}"
        }
        if (a.hardKeyboardHidden != b.hardKeyboardHidden) {
            builder += "hardKeyboardHidden:${a.hardKeyboardHidden}->${b.hardKeyboardHidden}"
        }
        if (a.navigationHidden != b.navigationHidden) {
            builder += "navigationHidden:${a.navigationHidden}->${b.navigationHidden}"
        }
    }
    if (diff and CONFIG_NAVIGATION != 0) {
        builder += "navigation:${a.navigation}->${b.navigation}"
    }
    if (diff and CONFIG_ORIENTATION != 0) {
        builder += "orientation:${a.orientation}->${b.orientation}"
    }
    if (diff and CONFIG_SCREEN_LAYOUT != 0) {
        // Packed bit fields are printed in hex so that the individual flags can be read.
        builder += "screenLayout:0x${a.screenLayout.toHexString()}->0x${b.screenLayout.toHexString()}"
    }
    if (diff and CONFIG_COLOR_MODE != 0 && SDK_INT >= 26) {
        builder += "colorMode:0x${a.colorMode.toHexString()}->0x${b.colorMode.toHexString()}"
    }
    if (diff and CONFIG_UI_MODE != 0) {
        builder += "uiMode:0x${a.uiMode.toHexString()}->0x${b.uiMode.toHexString()}"
    }
    // The screen-size bit covers both dimensions, so only the one that changed is listed.
    if (diff and CONFIG_SCREEN_SIZE != 0) {
        if (a.screenWidthDp != b.screenWidthDp) {
            builder += "screenWidthDp:${a.screenWidthDp}->${b.screenWidthDp}"
        }
        if (a.screenHeightDp != b.screenHeightDp) {
            builder += "screenHeightDp:${a.screenHeightDp}->${b.screenHeightDp}"
        }
    }
    if (diff and CONFIG_SMALLEST_SCREEN_SIZE != 0) {
        builder += "smallestScreenWidthDp:${a.smallestScreenWidthDp}->${b.smallestScreenWidthDp}"
    }
    // The hidden bits have no public field to print, so only a name is recorded.
    if (diff and CONFIG_ASSETS_PATHS != 0) {
        builder += "assetsSeq"
    }
    if (diff and CONFIG_WINDOW_CONFIGURATION != 0) {
        builder += "windowConfiguration"
    }
    if (diff and CONFIG_GRAMMATICAL_GENDER != 0 && SDK_INT >= 34) {
        builder += "grammaticalGender:${a.grammaticalGender}->${b.grammaticalGender}"
    }
    return builder.joinToString()
}

/**
 * Returns an empty string when a equals b. Otherwise each side is converted to a
 * DisplayMetricsProxy and the proxies are compared field by field, including the noncompat fields.
 * A null conversion falls back to a default DisplayMetricsProxy, so that side reports default
 * values.
 */
fun DisplayMetrics.diffToString(o: DisplayMetrics): String {
    val a = this
    val b = o
    val builder = ArrayList<String>()
    if (a != b) {
        val aToken = object : TypeToken<DisplayMetricsProxy>() {}
        var aConverted: Any? = a
        // Conversion is skipped only when the object already is a DisplayMetricsProxy and the
        // token type is not parameterized; in every other case convert builds a proxy.
        if ((a as Any) !is DisplayMetricsProxy || aToken.rawType != aToken.type) {
            aConverted = a.convert(aToken.type)
        }
        val am = aConverted as DisplayMetricsProxy? ?: DisplayMetricsProxy()
        val bToken = object : TypeToken<DisplayMetricsProxy>() {}
        var bConverted: Any? = b
        if ((b as Any) !is DisplayMetricsProxy || bToken.rawType != bToken.type) {
            bConverted = b.convert(bToken.type)
        }
        val bm = bConverted as DisplayMetricsProxy? ?: DisplayMetricsProxy()
        if (am.widthPixels != bm.widthPixels) {
            builder += "widthPixels:${am.widthPixels}->${bm.widthPixels}"
        }
        if (am.heightPixels != bm.heightPixels) {
            builder += "heightPixels:${am.heightPixels}->${bm.heightPixels}"
        }
        if (am.density != bm.density) {
            builder += "density:${am.density}->${bm.density}"
        }
        if (am.densityDpi != bm.densityDpi) {
            builder += "densityDpi:${am.densityDpi}->${bm.densityDpi}"
        }
        if (am.scaledDensity != bm.scaledDensity) {
            builder += "scaledDensity:${am.scaledDensity}->${bm.scaledDensity}"
        }
        if (am.xdpi != bm.xdpi) {
            builder += "xdpi:${am.xdpi}->${bm.xdpi}"
        }
        if (am.ydpi != bm.ydpi) {
            builder += "ydpi:${am.ydpi}->${bm.ydpi}"
        }
        if (am.noncompatWidthPixels != bm.noncompatWidthPixels) {
            builder += "noncompatWidthPixels:${am.noncompatWidthPixels}->${bm.noncompatWidthPixels}"
        }
        if (am.noncompatHeightPixels != bm.noncompatHeightPixels) {
            builder += "noncompatHeightPixels:${am.noncompatHeightPixels}->${bm.noncompatHeightPixels}"
        }
        if (am.noncompatDensity != bm.noncompatDensity) {
            builder += "noncompatDensity:${am.noncompatDensity}->${bm.noncompatDensity}"
        }
        if (am.noncompatDensityDpi != bm.noncompatDensityDpi) {
            builder += "noncompatDensityDpi:${am.noncompatDensityDpi}->${bm.noncompatDensityDpi}"
        }
        if (am.noncompatScaledDensity != bm.noncompatScaledDensity) {
            builder += "noncompatScaledDensity:${am.noncompatScaledDensity}->${bm.noncompatScaledDensity}"
        }
        if (am.noncompatXdpi != bm.noncompatXdpi) {
            builder += "noncompatXdpi:${am.noncompatXdpi}->${bm.noncompatXdpi}"
        }
        if (am.noncompatYdpi != bm.noncompatYdpi) {
            builder += "noncompatYdpi:${am.noncompatYdpi}->${bm.noncompatYdpi}"
        }
    }
    return builder.joinToString()
}
