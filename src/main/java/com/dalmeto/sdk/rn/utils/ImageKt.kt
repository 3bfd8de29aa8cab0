/*
 * Converts drawables to bitmaps, blurs them with RenderScript, captures window screenshots and
 * builds rounded-rectangle backgrounds. Blurring runs in two steps: blur renders a drawable
 * through toBitmap, then blurBitmap applies one or more passes whose radius is capped at 25.
 * takeWindowScreenshot is the capture path for API 26 and later and uses PixelCopy. On older
 * versions it falls back to the drawing-cache capture in takeScreenshot. The two roundRect
 * overloads share one GradientDrawable builder, with the uniform-radius form passing the same
 * value to all four corners.
 */
@file:JvmName("ImageKt")

package com.dalmeto.sdk.rn.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.topActivity
import kotlin.ReplaceWith
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Runs a single RenderScript intrinsic blur pass and writes the result back into the same bitmap
 * it was given, then returns that bitmap. If any step throws, the exception is swallowed and the
 * bitmap is returned as it stands.
 */
private fun blurBitmap(context: Context, bitmap: Bitmap, radius: Float): Bitmap {
    try {
        val rs = RenderScript.create(context)
        val input = Allocation.createFromBitmap(rs, bitmap)
        val output = Allocation.createTyped(rs, input.type)
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

        // ScriptIntrinsicBlur accepts radii only up to 25, so a request for 40 blurs at 25 in this
        // pass; blur makes up the rest with extra passes.
        script.setRadius(radius.coerceAtMost(25f))
        script.setInput(input)
        script.forEach(output)

        output.copyTo(bitmap)
        rs.destroy()
    } catch (_: Exception) {

    }
    return bitmap
}

/**
 * Renders any drawable into a new ARGB_8888 bitmap, sized by default to its intrinsic size. A size
 * of zero or less, such as the -1 a ColorDrawable reports, becomes 1 pixel.
 */
fun Drawable.toBitmap(width: Int = this.intrinsicWidth, height: Int = this.intrinsicHeight): Bitmap {
    val bitmap = Bitmap.createBitmap(  if (width <= 0) 1 else width,
        if (height <= 0) 1 else height,
        Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Drawables paint within their bounds, so they are set to the full canvas before drawing.
    this.setBounds(0, 0, canvas.width, canvas.height)
    this.draw(canvas)
    return bitmap
}

/**
 * Captures a view through its drawing cache, by default the top activity's decor view, and returns
 * null when there is no view or no cache. It is deprecated in favour of takeWindowScreenshot.
 */
@Deprecated(message = "硬件加速有兼容问题", replaceWith = ReplaceWith("takeWindowScreenshot"))
fun takeScreenshot(view: View?=  topActivity?.window?.decorView): Drawable? {
    if (view == null) return null
    val size = Point()
    val wm: WindowManager? = view.context.getSystemService(Context.WINDOW_SERVICE)  as? WindowManager
    wm?.let {
        it.defaultDisplay?.getSize(size)
    }
    view.isDrawingCacheEnabled = true
    view.destroyDrawingCache()
    view.buildDrawingCache()
    val cacheBitmap: Bitmap = view.drawingCache ?: return null
    // The capture is cropped to the display size where one is known. For example, a 1080x2400
    // display with a 1080x2340 cache gives 1080x2340; if no WindowManager is found, the size stays
    // 0 and the full cache is used.
    val width = if (size.x > 0) minOf(size.x, cacheBitmap.width) else cacheBitmap.width
    val height = if (size.y > 0) minOf(size.y, cacheBitmap.height) else cacheBitmap.height
    val screenBitmap: Bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, width, height)
    return BitmapDrawable(view.resources, screenBitmap)
}

/**
 * On API 26 and later, suspends until PixelCopy reports back. It copies either a SurfaceView found
 * inside the content view or the whole window into a bitmap the size of the decor view. On that
 * path the result is never null: a failed copy resumes with a fixed shadow ColorDrawable instead.
 * Earlier versions use takeScreenshot.
 */
suspend fun takeWindowScreenshot(window: Window? =  topActivity?.window): Drawable? {
    if (window == null) return null
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { continuation ->
                val view = window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val content = view.findViewById<ViewGroup>(android.R.id.content)
                // A SurfaceView, if any, sits two levels below the content view
                val surfaceView  = ((content.getChildAt(0) as? ViewGroup)
                    ?.getChildAt(0) as? ViewGroup)
                    ?.getChildAt(1)
                // A SurfaceView keeps its pixels on its own surface, so it is copied directly;
                // otherwise the whole window is copied.
                if (surfaceView is SurfaceView) {
                    Log.d("PSDKRN", "takeWindowScreenshot from surfaceView")
                    PixelCopy.request(
                        surfaceView,
                        bitmap,
                        object : PixelCopy.OnPixelCopyFinishedListener {
                            override fun onPixelCopyFinished(copyResult: Int) {
                                if (copyResult == PixelCopy.SUCCESS) {
                                    Log.d("PSDKRN", "takeWindowScreenshot from surfaceView success")
                                    continuation.resume(BitmapDrawable(bitmap))
                                } else {
                                    Log.d("PSDKRN", "takeWindowScreenshot from surfaceView failed, shadow instead")
                                    continuation.resume(ColorDrawable(Color.parseColor("#80000000")))
                                }
                            }
                        }, Handler(Looper.getMainLooper())
                    )
                } else {
                    Log.d("PSDKRN", "takeWindowScreenshot from window")
                    PixelCopy.request(
                        window,
                        bitmap,
                        object : PixelCopy.OnPixelCopyFinishedListener {
                            override fun onPixelCopyFinished(copyResult: Int) {
                                if (copyResult == PixelCopy.SUCCESS) {
                                    Log.d("PSDKRN", "takeWindowScreenshot from window success")
                                    continuation.resume(BitmapDrawable(bitmap))
                                } else {
                                    Log.d("PSDKRN", "takeWindowScreenshot from window failed, shadow instead")
                                    continuation.resume(ColorDrawable(Color.parseColor("#80000000")))
                                }
                            }
                        }, Handler(Looper.getMainLooper())
                    )
                }
            }
        }
    } else {
        Log.d("PSDKRN", "takeWindowScreenshot from old version")
        return takeScreenshot(window.decorView)
    }
}

/**
 * Blurs a drawable by repeated passes and returns a new BitmapDrawable, or null for null input.
 * The first pass uses the requested radius capped at 25, followed by radius/25 (rounded down)
 * extra passes at 25. For example, a radius of 60 gives 1 plus 2 passes, 25 gives 2 passes and 10
 * gives one pass.
 */
fun Drawable?.blur(radius: Float = 25f): Drawable? {
    if (this == null) return null
    val bitmap = toBitmap()
    var outputBitmap = blurBitmap(context, bitmap, radius)
    val times = (radius / 25f).toInt()
    for (i in 0 until times){
        outputBitmap = blurBitmap(context, outputBitmap, 25f)
    }
    return BitmapDrawable(context.resources, outputBitmap)
}


fun View.blurBackground(radius: Float = 25f) {
    // Replaces the background with its blurred copy; a view with no background ends up with a null
    // background.
    background = background.blur(radius)
}



/**
 * Applies the same radius to all four corners.
 */
fun roundRect(color: Int, radius: Float = 0f, strokeWidth: Int = 0, strokeColor: Int = 0) = roundRect(color, radius, radius, radius, radius, strokeWidth, strokeColor)


fun roundRect(color: Int, topLeft: Float = 0f,topRight: Float = 0f, bottomRight: Float = 0f, bottomLeft: Float = 0f,
              strokeWidth: Int = 0, strokeColor: Int = 0): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.setColor(color)
    // GradientDrawable takes eight values, as an x and y radius per corner in clockwise order from
    // top-left, so each corner gets equal x and y radii.
    drawable.cornerRadii = floatArrayOf(
        topLeft, topLeft,
        topRight, topRight,
        bottomRight, bottomRight,
        bottomLeft, bottomLeft
    )
    // A stroke width of 0 or less draws no outline, and strokeColor is then ignored.
    if (strokeWidth > 0) {
        drawable.setStroke(strokeWidth, strokeColor)
    }
    return drawable
}
