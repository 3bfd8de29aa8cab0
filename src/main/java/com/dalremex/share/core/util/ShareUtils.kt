/*
 * Stateless helpers the share panel calls while laying out and finishing a share. Sizes go from dp
 * to pixels through the context's density and an optional scale. Colour strings are normalised
 * before parsing. Pictures go either to the fixed share file or to the MediaStore gallery. The
 * only shared values are the language table and the share path, which is computed again on every
 * read.
 */
package com.dalremex.share.core.util

import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Typeface
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dalmeto.sdk.psdksharemanager.R
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.ui.dp
import java.io.File

/**
 * Language type (XPref.languageType) to the language the fonts and texts are kept under.
 */
val LANGUAGE_MAP: Map<Int, String> = mapOf(
    1 to "en",
    2 to "zh-cn",
    3 to "zh-tw",
    4 to "ko",
    5 to "jp",
    9 to "th",
)

/**
 * Where the panel stores the picture it shares: in the share image directory, which the file
 * providers and the platforms accept.
 */
val SHARE_PATH_STORAGE: String
    get() = ToolUtil.getShareImgPath() + File.separator + "share_panel.jpg"

/**
 * Converts through the sdk's dp helper, so the result depends on the density of the given context.
 */
fun Int.dpInt(context: Context): Int = context.dp(this)

/**
 * Sets a view's size in dp; a size that is not positive is left as the layout has it.
 */
fun configSize(view: View, widthDp: Int, heightDp: Int) {
    // A scale of 1 applies the dp values unchanged: 40 dp at density 2.5 gives 100 px.
    configScaledSize(view, widthDp, heightDp, 1f)
}

/**
 * Sets a view's size in dp multiplied by [scale]: 40 dp at 0.5 and density 3 gives 60 px.
 */
fun configScaledSize(view: View, widthDp: Int, heightDp: Int, scale: Float) {
    // A view that has no layout params yet is left alone.
    val lp = view.layoutParams ?: return
    // The scaled pixel size is rounded down: 15 dp at density 3 is 45 px, and at scale 0.7 that is
    // stored as 31.
    if (widthDp > 0) lp.width = (widthDp.dpInt(view.context) * scale).toInt()
    if (heightDp > 0) lp.height = (heightDp.dpInt(view.context) * scale).toInt()
    // Assigning the params back makes the view request a new layout; editing lp alone would not.
    view.layoutParams = lp
}

/**
 * A strategy color ("FF8800", "#FF8800" or "#80FF8800") in the form Color.parseColor reads, or null
 * when it is none of these.
 */
fun String.getFormatColor(): String? {
    // Spaces are trimmed first and # is added only when missing: " ff8800 " becomes "#ff8800".
    val color = trim().let { if (it.startsWith("#")) it else "#$it" }
    // Only exactly 6 or 8 hex digits pass; "#FFF" and "#GG8800" both give null.
    return if (Regex("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})").matches(color)) color else null
}

/**
 * Width and height of the screen in pixels.
 */
fun Context.getScreenSize(): IntArray {
    // Reflects the current orientation, so width and height swap on rotation.
    val metrics = resources.displayMetrics
    return intArrayOf(metrics.widthPixels, metrics.heightPixels)
}

fun isPad(): Boolean {
    // A smallest width of at least 600 dp, or a large screen-size class, counts as a tablet; a
    // phone of 411 dp with a normal layout does not.
    return application.resources.configuration.smallestScreenWidthDp >= 600 ||
            (application.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

/**
 * Saves [bitmap] as a JPEG named [name] in the gallery (Pictures); false when it cannot be written.
 */
fun Context.saveImageToGallery(bitmap: Bitmap, name: String): Boolean {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "$name.jpg")
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures")
    }
    // When the insert is refused, false is returned before any stream is opened.
    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
    return try {
        // Quality 100 is the highest JPEG setting. A null stream, a failed compress or any
        // exception gives false, and use closes the stream in every case.
        contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
    } catch (e: Exception) {
        false
    }
}

/**
 * A toast drawn with the share layout (my_toast), in [typeface] when one is given.
 */
fun showCustomWindowToast(context: Context, text: String, typeface: Typeface?) {
    // Inflated with no parent because the toast shows the view on its own.
    val view = LayoutInflater.from(context).inflate(R.layout.my_toast, null)
    val tv = view.findViewById<TextView>(R.id.tv_toast)
    tv.text = text
    // Without a typeface, the layout's own font stays.
    typeface?.let { tv.typeface = it }
    context.toast(view)
}
