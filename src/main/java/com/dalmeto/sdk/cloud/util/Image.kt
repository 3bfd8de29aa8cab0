/*
 * Blurs bitmaps and drawables, takes screenshots of windows and views, builds rounded-rectangle
 * drawables and loads images from a URL through Coil. Blurring always goes through blurBitmap,
 * which runs the RenderScript blur over a bitmap; larger radii are handled by running that pass
 * several times at the cap of 25. takeWindowScreenshot first copies the window into a bitmap, then
 * copies each SurfaceView's own surface and draws it onto that bitmap at its position in the
 * window. Capture failures give back a shared translucent black drawable instead of null.
 */
package com.dalmeto.sdk.cloud.util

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
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.annotation.ColorInt
import androidx.annotation.Px

import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.context.getWindowManager

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 默认的高斯模糊半径
 */
private const val DEFAULT_BLUR_RADIUS = 25f

/**
 * 对Bitmap进行高斯模糊
 */
fun Bitmap?.blur(radius: Float = DEFAULT_BLUR_RADIUS): Bitmap? {
    if (this == null) return null
    // Number of full 25-pixel passes, e.g. radius 60 gives 2: one pass at 25 here, then one more
    // below; radius 10 gives 0, so a single pass at 10 runs.
    val times = (radius / DEFAULT_BLUR_RADIUS).toInt()
    // Only a radius of -25 or less truncates to a negative count; such bitmaps come back
    // untouched.
    if (times < 0) {
        return this
    }
    var bitmap = blurBitmap(context, this, radius.coerceAtMost(DEFAULT_BLUR_RADIUS))
    repeat(times.dec().coerceAtLeast(0)) {
        bitmap = blurBitmap(context, bitmap, DEFAULT_BLUR_RADIUS)
    }
    return bitmap
}

/**
 * The blurred pixels are copied back into the input bitmap, so the caller's bitmap is changed and
 * the same object is returned; any exception also returns the input bitmap.
 */
private fun blurBitmap(context: Context, bitmap: Bitmap, radius: Float): Bitmap {
    return try {
        val renderScript = RenderScript.create(context)
        val allocationIn = Allocation.createFromBitmap(renderScript, bitmap)
        val allocationOut = Allocation.createTyped(renderScript, allocationIn.type)
        val script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        script.setRadius(radius.coerceAtMost(DEFAULT_BLUR_RADIUS))//25f is the max radius
        script.setInput(allocationIn)
        script.forEach(allocationOut)
        allocationOut.copyTo(bitmap)
        // The RenderScript context is destroyed only on the success path.
        renderScript.destroy()
        bitmap
    } catch (e: Exception) {
        bitmap
    }
}

/**
 * Drawable转Bitmap
 */
fun Drawable.toBitmap(
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight,
): Bitmap {
    // Intrinsic sizes are -1 for drawables without a size, such as ColorDrawable, and
    // Bitmap.createBitmap rejects sizes below 1, so each side is clamped to at least 1.
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}

@Deprecated("硬件加速有兼容问题", ReplaceWith("takeWindowScreenshot"))
fun takeScreenshot(
    view: View? = topActivity?.window?.decorView,
): Drawable? {
    if (view == null) {
        return null
    }
    val point = Point()
    view.context.getWindowManager().defaultDisplay.getSize(point)
    view.isDrawingCacheEnabled = true
    // Clearing the old cache first makes buildDrawingCache render the view's current state.
    view.destroyDrawingCache()
    view.buildDrawingCache()
    val drawingCache = view.drawingCache ?: return null
    // Crops the cached view image to the display size so it never exceeds the cache's own bounds.
    val bitmap = Bitmap.createBitmap(
        drawingCache,
        0,
        0,
        point.x.coerceAtMost(drawingCache.width),
        point.y.coerceAtMost(drawingCache.height)
    )
    return BitmapDrawable(view.resources, bitmap)
}

/**
 * Returned whenever no window or window bitmap is available, so callers always get a drawable; the
 * same instance is shared by every caller.
 */
private val DEFAULT_SCREEN_SHOT: Drawable = ColorDrawable(Color.parseColor("#80000000"))

/**
 * Depth-first walk that collects SurfaceViews in child index order, without looking inside a
 * SurfaceView.
 */
private fun findSurfaceViews(view: View): List<SurfaceView> {
    if (view is SurfaceView) {
        return listOf(view)
    } else if (view is ViewGroup) {
        return buildList {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                addAll(findSurfaceViews(child))
            }
        }
    }
    return emptyList()
}

suspend fun SurfaceView.getBitmap(): Bitmap? {
    if (width <= 0 || height <= 0) return null
    val surfaceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // 获取SurfaceView渲染的内容
    val surfaceContent = suspendCancellableCoroutine<Bitmap?> { cons ->
        try {
            PixelCopy.request(this, surfaceBitmap, {
                if (it == PixelCopy.SUCCESS) {
                    cons.resume(surfaceBitmap)
                } else {
                    cons.resume(null)
                }
            }, handler)
        } catch (e: Exception) {
            Clog.w(e)
            cons.resume(null)
        }
    }
    return surfaceContent
}

suspend fun Window.getBitmap(): Bitmap? {
    //创建一个和 DecorView 大小相同的 Bitmap
    val window = this
    val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
    //将 DecorView 的内容绘制到这个 Bitmap 上
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        return suspendCancellableCoroutine { cons ->
            try {
                PixelCopy.request(window, bitmap, {
                    if (it == PixelCopy.SUCCESS) {
                        cons.resume(bitmap)
                    } else {
                        cons.resume(null)
                    }
                }, window.decorView.handler)
            } catch (e: Exception) {
                Clog.w(e)
                cons.resume(null)
            }
        }
    }
    val canvas = Canvas(bitmap)
    window.decorView.draw(canvas)
    return bitmap
}

suspend fun Window.takeDrawable(): Drawable {
    val res = context.resources
    val bitmap = getBitmap()
    // The bitmap may be null when the copy fails, which gives an empty BitmapDrawable.
    return BitmapDrawable(res, bitmap)
}

suspend fun takeWindowScreenshot(
    window: Window? = topActivity?.window,
): Drawable {
    if (window == null) {
        return DEFAULT_SCREEN_SHOT
    }
    val bitmap = window.getBitmap() ?: return DEFAULT_SCREEN_SHOT
    val decor = window.decorView
    // Reversed so the first SurfaceView found is drawn last and ends up on top where surfaces
    // overlap.
    val surfaces = findSurfaceViews(decor).reversed()
    surfaces.forEach {
        val bit = it.getBitmap()
        if (bit != null) {
            val cas = Canvas(bitmap)
            val location = IntArray(2)
            // Window coordinates match the decor-sized bitmap, so the surface lands where it
            // appears on screen.
            it.getLocationInWindow(location)
            cas.drawBitmap(bit, location[0].toFloat(), location[1].toFloat(), null)
        }
    }
    return BitmapDrawable(window.context.resources, bitmap)
}

/**
 * Drawable高斯模糊
 */
fun Drawable?.blur(radius: Float = DEFAULT_BLUR_RADIUS): Drawable? {
    if (this == null) return null
    // toBitmap makes a new bitmap, so the source drawable is not changed by the in-place blur.
    val bitmap = blurBitmap(
        context, toBitmap(), radius
    )
    // Extra passes beyond the first, e.g. radius 60 gives 60/25 - 1 = 1.4, truncated to 1, for two
    // passes in total; radii up to 49 give none.
    val times = (radius / DEFAULT_BLUR_RADIUS - 1).toInt().coerceAtLeast(0)
    var blur = bitmap
    repeat(times) {
        blur = blurBitmap(
            context, blur, DEFAULT_BLUR_RADIUS
        )
    }
    return BitmapDrawable(context.resources, blur)
}

/**
 * 对View进行高斯模糊
 */
fun View.blurBackground(radius: Float = DEFAULT_BLUR_RADIUS) {
    // A null background stays null.
    background = background.blur(radius)
}

/**
 * 快捷实现圆角矩形
 * @param radius 四个角的圆角大小
 * @param strokeWidth 描边厚度
 * @param strokeColor 描边颜色
 */
fun roundRect(
    @ColorInt color: Int,
    radius: Float = 0f,
    @Px strokeWidth: Int = 0,
    @ColorInt strokeColor: Int = 0,
): GradientDrawable {
    // Applies the same radius to all four corners.
    return roundRect(color, radius, radius, radius, radius, strokeWidth, strokeColor)
}

/**
 * 快捷实现圆角矩形
 * @param topLeft 左上角圆角大小
 * @param topRight 右上角圆角大小
 * @param bottomRight 右下角圆角大小
 * @param bottomLeft 左下角圆角大小
 * @param strokeWidth 描边厚度
 * @param strokeColor 描边颜色
 */
fun roundRect(
    @ColorInt color: Int,
    topLeft: Float = 0f,
    topRight: Float = 0f,
    bottomRight: Float = 0f,
    bottomLeft: Float = 0f,
    @Px strokeWidth: Int = 0,
    @ColorInt strokeColor: Int = 0,
): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.setColor(color)
    // GradientDrawable reads eight values, an x and y radius per corner, starting at top-left and
    // going clockwise.
    drawable.cornerRadii = floatArrayOf(
        topLeft, topLeft, topRight, topRight,
        bottomRight, bottomRight, bottomLeft, bottomLeft
    )
    // A stroke is added only for a positive width; the default strokeColor of 0 is fully
    // transparent.
    if (strokeWidth > 0) {
        drawable.setStroke(strokeWidth, strokeColor)
    }
    return drawable
}

@JvmOverloads
suspend fun Context.urlDrawable(
    url: String?,
    cache: Boolean = false
): Drawable? {
    if (url == null) return null
    val loader = Coil.imageLoader(this)
    // The request is built with the imported context, while the loader comes from the receiver.
    val request = ImageRequest.Builder(context)
        .data(url)
        .apply {
            // With cache on, both caches are keyed by the URL and enabled; otherwise the builder
            // defaults apply.
            if (cache) {
                diskCacheKey(url)
                memoryCacheKey(url)
                diskCachePolicy(CachePolicy.ENABLED)
                memoryCachePolicy(CachePolicy.ENABLED)
            }
        }
        .build()
    // Returns the drawable of whatever result Coil gives, which can be null.
    return loader.execute(request).drawable
}

suspend fun String.decodeToBitmap(): Bitmap? {
    val url = this
    // Uses the string itself as the URL for ImageCache.
    return ImageCache.getAndCache(url)
}
