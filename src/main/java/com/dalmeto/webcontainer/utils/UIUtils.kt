/*
 * Helpers for native screen chrome: status and navigation bar setup and sizes, dp/px conversion,
 * color parsing, orientation checks, and navigation-bar views built from a JSON array.
 * configNavIcons turns each "button" or "icon" item into a view whose click sends its key back to
 * the WebView through callJs. filterNavArray keeps only items of those two types. safeParseColor
 * relies on convertRGBA to reorder RGBA hex into ARGB, and getNavigationBarHeight relies on
 * isNavigationBarShown.
 */
package com.dalmeto.webcontainer.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.callJs
import com.dalmeto.webcontainer.bridge.onNativeEvent

/**
 * Both branches draw content under a transparent status bar and hide the navigation bar; a true
 * isDarkStatusBarBlack also sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so status bar icons are drawn
 * dark.
 */
fun translucentStatusBar(activity: Activity, isDarkStatusBarBlack: Boolean) {
    val window: Window = activity.window
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.statusBarColor = Color.TRANSPARENT
    val decorView = window.decorView
    if (!isDarkStatusBarBlack) {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    } else {
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }
}


fun safeParseColor(colorStr: String): Int {
    // A '#' is prepended only when none appears anywhere; any parse failure falls back to white.
    // Example: "ff000080" becomes "#ff000080", then "#80ff0000", red at half alpha.
    val colorSafeStr = if (!colorStr.contains("#")) "#$colorStr" else colorStr
    return try {
        Color.parseColor(convertRGBA(colorSafeStr))
    } catch (throwable: Exception) {
        Color.parseColor("#ffffff")
    }
}

/**
 * 將RGBA格式轉換成android color的ARGB格式
 */
fun convertRGBA(feColor: String): String {
    // Shorter strings pass through, so "#ff0000" is unchanged; otherwise the last two characters
    // move to the front and the first character, taken to be '#', is dropped: "#11223344" gives
    // "#44112233".
    if (feColor.length < 8) return feColor
    return "#${feColor.subSequence(feColor.length - 2, feColor.length)}${
        feColor.substring(
            1,
            feColor.length - 2
        )
    }"
}

fun getScreenSize(context: Context): IntArray {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val size = IntArray(2)
    val outMetrics = DisplayMetrics()
    // Index 0 holds the width and index 1 the height, both in pixels.
    display.getMetrics(outMetrics)
    size[0] = outMetrics.widthPixels
    size[1] = outMetrics.heightPixels
    return size
}

fun getStatusBarHeightPx(): Int {
    var result = 0
    var resourceId: Int = 0
    try {
        // The result stays 0 when the platform's status_bar_height id is missing (0) or the lookup
        // throws.
        resourceId =
            Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId)
        }
    } catch (e: Resources.NotFoundException) {
        e.printStackTrace()
    }
    return result
}

fun getNavigationBarHeight(context: Context): Int {
    val resources = context.resources
    val resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android")
    // A height is returned only when the platform config reports a navigation bar, its dimension
    // resource exists and its background view is visible; any failed check gives 0.
    val hasNavigationBar: Boolean = if (resourceId > 0) {
        resources.getBoolean(resourceId)
    } else {
        false
    }
    var height = 0
    if (!hasNavigationBar) {
        return 0
    }
    val navigationBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    if (navigationBarId > 0) {
        height = resources.getDimensionPixelSize(navigationBarId)
    }
    return if (isNavigationBarShown(context)) height else 0
}

fun isNavigationBarShown(context: Context): Boolean {
    // Non-Activity contexts always report false, and a missing navigationBarBackground view also
    // counts as hidden.
    if (context is Activity) {
        val bar: View? = context.findViewById(android.R.id.navigationBarBackground)
        return if (bar == null) {
            false
        } else {
            if (bar.visibility == View.GONE || bar.visibility == View.INVISIBLE) {
                false
            } else {
                true
            }
        }
    } else {
        return false
    }
}

fun Int.pxToDp(context: Context): Float {
    val scale: Float = context.resources.displayMetrics.density
    // Divides by density: 90 px at density 3.0 gives 30 dp.
    return this.toFloat() / scale
}

fun Int.dpFloat(context: Context): Float {
    val scale = context.resources.displayMetrics.density
    // The +0.5 rounds when dpInt truncates: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28;
    // callers using the Float get the offset too.
    return this.toFloat() * scale + 0.5f
}

fun Int.dpInt(context: Context): Int {
    return this.dpFloat(context).toInt()
}

fun clearChildrenTags(viewGroup: ViewGroup) {
    // Only direct children lose their tags. Nav click handlers read the tag when clicked, so
    // clearing it changes the key they send.
    for (i in 0 until viewGroup.childCount) {
        val child = viewGroup.getChildAt(i)
        child.tag = null
    }
}

fun configNavIcons(
    container: ViewGroup,
    options: JsonArray,
    webView: WebView,
    isLeft: Boolean = true
) {
    // 先清除 ViewGroup 裡面全部的 Views
    container.removeAllViews()
    // Items of any other type are skipped; missing fields arrive as null, so a button may show no
    // text.
    options.forEach { navItem ->
        val navItemObj = navItem.safeAsJsonObject()

        val type = navItemObj?.get("type")?.safeAsString()
        val key = navItemObj?.get("key")?.safeAsString()
        val content = navItemObj?.get("content")?.safeAsString()
        val icon = navItemObj?.get("icon")?.safeAsString()
        val color = navItemObj?.get("color")?.safeAsString()
        when (type) {
            "button" -> {
                val navButton = TextView(container.context)
                navButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                navButton.text = content
                // 顏色不為空的話就覆蓋
                if (color != null && color.isNotEmpty()) {
                    navButton.setTextColor(
                        safeParseColor(
                            color
                        )
                    )
                }
                navButton.tag = key
                // The key is read from the tag at click time rather than captured, then sent as
                // {"key": ...} JSON through callJs.
                navButton.setOnClickListener {
                    val json = JsonObject()
                    json.addProperty("key", navButton.tag as? String)
                    val jsonString = Gson().toJson(json)
                    webView.callJs("onNavBarClick".onNativeEvent(jsonString))
                }
                container.addView(navButton)
                // addView gives the child default params from the container; this cast requires
                // the container to be a LinearLayout.
                val params: LinearLayout.LayoutParams =
                    navButton.layoutParams as LinearLayout.LayoutParams
                // 判斷是否放在左邊還右邊的 button
                if (isLeft) {
                    // The 10 dp gap goes on the start side for the left group and on the end side
                    // for the right group.
                    params.setMarginStart(10.dpInt(navButton.context))
                } else {
                    params.setMarginEnd(10.dpInt(navButton.context))
                }

                navButton.layoutParams = params
            }
            "icon" -> {
                val navIcon = ImageView(container.context)
                // Icons get a fixed 30 x 30 dp box, assigned before addView so the container keeps
                // these params.
                val params: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(30.dpInt(container.context), 30.dpInt(container.context))
                // 判斷是否放在左邊還右邊的 icon

                if (isLeft) {
                    params.setMarginStart(10.dpInt(navIcon.context))
                } else {
                    params.setMarginEnd(10.dpInt(navIcon.context))
                }
                navIcon.layoutParams = params
                // Same payload as buttons, taken from the tag assigned below.
                navIcon.setOnClickListener {
                    val json = JsonObject()
                    json.addProperty("key", navIcon.tag as? String)
                    val jsonString = Gson().toJson(json)
                    webView.callJs("onNavBarClick".onNativeEvent(jsonString))
                }

                // Glide loads the icon URL asynchronously, so the view stays empty until the
                // bitmap arrives.
                Glide.with(container.context)
                    .asBitmap()
                    .load(icon) // image url
                    .into(navIcon)
                navIcon.tag = key
                container.addView(navIcon)
            }
        }
    }
}

fun filterNavArray(jsonArray: JsonArray): JsonArray {
    val filtered = JsonArray()
    jsonArray.forEach { navItem ->
        val navItemObj = navItem.safeAsJsonObject()
        val type = navItemObj?.get("type")?.safeAsString()
        // Matching items keep their original order; an empty or all-unknown array yields an empty
        // array.
        if (type == "icon" || type == "button") {
            filtered.add(navItem)
        }
    }
    return filtered
}

fun getCurrentOrientation(context: Context): Int {
    // Only landscape and portrait map to ActivityInfo constants; any other configuration value
    // becomes UNSPECIFIED.
    val orientation = when (context.resources.configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
    // UNSPECIFIED falls back to the Activity's requested orientation, which may be any
    // ActivityInfo value; non-Activity contexts return UNSPECIFIED.
    if (!isOrientationClear(orientation)) {
        if (context is Activity) {
            return context.requestedOrientation
        }
    }
    return orientation
}

fun isOrientationClear(orientation: Int): Boolean {
    return isOrientationLandscape(orientation) || isOrientationPortrait(orientation)
}

fun isScreenPortraitFromRotation(activity: Activity): Boolean {
    val display = activity.windowManager.defaultDisplay
    // Rotations 0 and 180, the display's natural orientation and its flip, count as portrait; 90
    // and 270 do not.
    return when (display.rotation) {
        Surface.ROTATION_0, Surface.ROTATION_180 -> true
        else -> false
    }
}

fun isOrientationLandscape(orientation: Int): Boolean {
    // Only these four constants match, so SENSOR, FULL_SENSOR and UNSPECIFIED are neither
    // landscape nor portrait.
    return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
}

fun isOrientationPortrait(orientation: Int): Boolean {
    // Mirrors isOrientationLandscape using the four portrait constants.
    return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
}
