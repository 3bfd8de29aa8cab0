/*
 * Builds adapted Android resources by chaining steps on a ResTransformer. Each helper returns a
 * new transformer from onAcceptTransform whose step receives a TransformScope and returns a
 * Resources. Display-metric steps edit the scope's existing Resources in place. Configuration and
 * locale steps copy the Configuration and take resources from a new configuration context. The
 * create and transform functions at the end log a short stack trace, then invoke the transformer
 * on a context, optionally wrapped in UiAdaptContext.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList

import com.dalmeto.sdk.util.originContext
import com.dalmeto.sdk.util.context.UiAdaptContext
import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.sdk.util.i18n.LocalePolicy
import com.dalmeto.sdk.util.internal.UtilLog

import java.util.Locale

import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Logs the transform step with [comment], then applies [transform].
 */
inline fun ResTransformer.onAcceptTransform(
    comment: String? = null,
    crossinline transform: TransformScope.() -> Resources,
): ResTransformer = onAcceptTransform {
    // A null comment logs as an empty label, and the receiver of the log is the TransformScope.
    UtilLog.i("TRANSFORM: ${comment ?: ""} [on $this]")
    transform()
}

inline fun ResTransformer.resources(
    comment: String? = null,
    crossinline transform: Resources.(TransformScope) -> Unit,
): ResTransformer = onAcceptTransform(comment) {
    // The same Resources object is edited and returned, so changes land on the scope's resources
    // rather than on a copy.
    val res = resources
    res.transform(this)
    res
}

inline fun ResTransformer.map(
    comment: String? = null,
    crossinline transform: Resources.(TransformScope) -> Resources,
): ResTransformer = onAcceptTransform(comment) {
    // Unlike resources, the lambda's return value becomes the step's result, so it may hand back a
    // different Resources.
    resources.transform(this)
}

inline fun ResTransformer.displayMetrics(
    comment: String? = null,
    crossinline transform: DisplayMetricsProxy.(TransformScope) -> Unit,
): ResTransformer = onAcceptTransform(comment) {
    resources.apply {
        val displayMetrics = DisplayMetricsProxy.from(displayMetrics)
        displayMetrics.transform(this@onAcceptTransform)
        // The noncompat sizes are copied from the adapted width and height so both pairs agree
        // before the write-back.
        displayMetrics.noncompatWidthPixels = displayMetrics.widthPixels
        displayMetrics.noncompatHeightPixels = displayMetrics.heightPixels
        // Copies the proxy's values onto the Resources' own DisplayMetrics, which is what makes
        // the change visible to callers of this Resources.
        displayMetrics.setTo(this.displayMetrics)
    }
}

inline fun ResTransformer.configuration(
    comment: String? = null,
    crossinline transform: Configuration.(TransformScope) -> Unit,
): ResTransformer =
    onAcceptTransform(comment) {
        // The copy keeps the scope's current configuration untouched, and the edited copy reaches
        // the result only through createConfigurationContext.
        val changed: Configuration = Configuration(resources.configuration)
        changed.transform(this)
        createConfigurationContext(changed).resources
    }

fun ResTransformer.localize(localePolicy: LocalePolicy = LocalePolicy.APP): ResTransformer {
    val comment = "localize $localePolicy"
    return this.onAcceptTransform(comment) {
        val changed: Configuration = Configuration(resources.configuration)
        val targetLocale = when (localePolicy) {
            is LocalePolicy.APP -> I18n.getAppLocale()
            is LocalePolicy.SYSTEM -> I18n.getSystemLocal()
            is LocalePolicy.Custom -> localePolicy.locale
            else -> return@onAcceptTransform createConfigurationContext(changed).resources
        }

        changed.apply {
            // Sets both the primary locale and a one-entry LocaleList so the two stay consistent.
            setLocale(targetLocale)
            setLocales(LocaleList(targetLocale))
        }
        createConfigurationContext(changed).resources
    }

}

fun ResTransformer.localize(locale: Locale): ResTransformer = localize(LocalePolicy.Custom(locale))

/**
 * [designSize] 设计的dp值
 */
fun ResTransformer.adaptShortEdge(
    designSize: Int,
    ignoreSystemChanged: Boolean = true,
): ResTransformer {
    // By default the configuration is first normalised: font scale and weight are reset and
    // densityDpi is derived from designSize.
    val transformer: ResTransformer = if (ignoreSystemChanged) this.ignoreSystemChanged(designSize)
    else this
    val comment = "adapt short edge: ${designSize}dp"
    return transformer.displayMetrics(comment) { transformScope ->
        if (widthPixels <= 0 || heightPixels <= 0) {
            val windowMetrics = transformScope.context.currentWindowMetrics()
            widthPixels = windowMetrics.width
            heightPixels = windowMetrics.height
            UtilLog.w("width adapt: apply windowMetrics $windowMetrics")
        }

        val shortenInPixel = min(widthPixels, heightPixels)
        // For a 1080x2340 px window and designSize 360, the short edge 1080 gives density 3.0,
        // xdpi and ydpi 480, and densityDpi 480.
        density = shortenInPixel / designSize.toFloat()
        scaledDensity = density
        xdpi = 160 * density
        ydpi = xdpi
        densityDpi = xdpi.toInt()
    }
}

/**
 * [trimmed] 单位dp
 */
fun ResTransformer.trimLargeScreenTo(trimmed: Int = 400): ResTransformer {
    val comment = "trimLargeScreenTo ${trimmed}dp"
    return displayMetrics(comment) {
        trimAdapt(it.context, trimmed)
    }
}

/**
 * [long] 设定高度
 *
 * [short] 设定宽度
 *
 * @see minAspectAdapt
 */
fun ResTransformer.minAspectRatio(long: Int, short: Int): ResTransformer {
    val comment = "minAspectRatio w$long, h$short"
    return displayMetrics(comment) { transformScope ->
        val ratioTarget = long.toFloat() / short
        val windowMetrics = transformScope.context.currentWindowMetrics()
        widthPixels = windowMetrics.width
        heightPixels = windowMetrics.height

        // In portrait with 1200x1920 px and long=16, short=9, the target is about 1.778 while the
        // actual ratio is 1.6, so the width is narrowed to 1080.
        if (windowMetrics.height > windowMetrics.width) {
            val heightWidth: Float = windowMetrics.height.toFloat() / windowMetrics.width
            if (heightWidth < ratioTarget) {
                widthPixels = (windowMetrics.height / ratioTarget).roundToInt()
            }
        } else {
            // 宽 > 高
            val widthHeight = windowMetrics.width.toFloat() / windowMetrics.height
            // In landscape the height is reduced the same way when width/height falls below the
            // target.
            if (widthHeight < ratioTarget) {
                heightPixels = (windowMetrics.width / ratioTarget).roundToInt()
            }
        }
    }
}

/**
 * 长宽比适配. 长宽比如果小于某个值时就放大
 *
 * [short] 设定宽度. 仅用于除法计算，不与其他物理含义的单位对齐
 *
 * [long] 设定高度. 仅用于除法计算，不与其他物理含义的单位对齐
 *
 * [width] 基准比例. 目前的当前宽度为这个
 */
fun ResTransformer.minAspectAdapt(
    long: Int,
    short: Int,
    width: Int
): ResTransformer {
    val comment = "minAspectAdapt w${long}, h$short, base=${width}"
    return displayMetrics(comment) { transformScope ->
        val ratioTarget = long.toFloat() / short
        val windowMetrics = transformScope.context.currentWindowMetrics()
        widthPixels = windowMetrics.width
        heightPixels = windowMetrics.height

        // Density uses the smaller of the real short edge and the edge implied by the target
        // ratio. For 1200x1920, 16:9 and width 360, that is min(1200, 1080)/360 = 3.0.
        density = if (windowMetrics.height > windowMetrics.width) {
            windowMetrics.width.toFloat().coerceAtMost(windowMetrics.height / ratioTarget) / width
        } else {
            // 宽 > 高
            windowMetrics.height.toFloat().coerceAtMost(windowMetrics.width / ratioTarget) / width
        }

        scaledDensity = density
        xdpi = 160 * density
        ydpi = xdpi
        densityDpi = xdpi.toInt()
    }
}


fun ResTransformer.ignoreSystemChanged(designSize: Int): ResTransformer = this.configuration(
    "ignoreSystemChanged ${designSize}dp"
) {
    fontScale = 1f
    if (Build.VERSION.SDK_INT >= 31) fontWeightAdjustment = 0
    // Reads the incoming resources' display metrics before any display-metric step in this chain
    // runs.
    val shortenInPixel = min(it.resources.displayMetrics.heightPixels, it.resources.displayMetrics.widthPixels)
    // Integer math multiplies first, then truncates: 160*1080/360 = 480.
    densityDpi = 160 * shortenInPixel / designSize
}

inline fun ResTransformer.createAdaptContextOnOrigin(context: Context): Context {
    // Only the top five frames are logged, to trace where the adapted context was requested.
    val trace = RuntimeException().stackTrace.take(5).joinToString("\n")
    UtilLog.i("transform stack: $trace")
    UtilLog.i("transform createAdaptContextOnOrigin: $context")
    // Wraps the origin context rather than the given one.
    val origin = context.originContext()
    return this@createAdaptContextOnOrigin.invoke(UiAdaptContext(origin))
}

inline fun ResTransformer.createAdaptContext(context: Context): Context {
    val trace = RuntimeException().stackTrace.take(5).joinToString("\n")
    UtilLog.i("transform stack: $trace")
    UtilLog.i("transform createAdaptContext: $context")
    return this@createAdaptContext.invoke(UiAdaptContext(context))
}

inline fun ResTransformer.transform(context: Context): Context {
    val trace = RuntimeException().stackTrace.take(5).joinToString("\n")
    UtilLog.i("transform stack: $trace")
    UtilLog.i("transform on context: $context")
    // The context is passed through as is, without a UiAdaptContext wrapper.
    return this@transform.invoke(context)
}

/**
 * Logs the top depth frames of the current call stack.
 */
private fun printStateTrace(depth: Int = 5) {
    val trace = RuntimeException().stackTrace.take(depth).joinToString("\n")
    UtilLog.i("transform stack: $trace")
}

infix fun ResTransformer.combine(other: ResTransformer): ResTransformer {
    return this.onAcceptTransform("combine") {
        // The other transformer runs on the scope's context, and its resources replace whatever
        // this step received.
        other.invoke(context).resources
    }
}
