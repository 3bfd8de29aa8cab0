/*
 * Base for UI configuration holders. It keeps the current UiConfigEntity, a lazily created
 * ProtocolContext and a localized Context, and offers helpers that turn optional colors and file
 * paths into colors and drawables with fallbacks. The instance helpers forward to the companion
 * versions using the stored context, so subclasses only supply paths and default resources.
 */
package com.dalmeto.bfflogin.uiconfig

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolContext
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.i18n.localize
import kotlin.jvm.JvmStatic
import ua.anatolii.graphics.ninepatch.NinePatchChunk

abstract class BaseUiConfig {
    /**
     * Volatile so that a config replaced on one thread is seen by readers on others; it starts as
     * the shared default entry.
     */
    @Volatile
    open var config: UiConfigEntity = DefaultConfigEntry

    open val protocolContext: ProtocolContext by lazy { ProtocolContext() }

    /**
     * Every assigned context is passed through localize before it is stored.
     */
    open var context: Context =
        application.localize()
        set(value) {
            field = value.localize()
        }

    fun getDrawable(id: Int): Drawable =
        getDrawable(context, id)

    protected fun String?.drawableOr(block: () -> Drawable): Drawable =
        drawableOr(this, context, block)

    protected fun drawableOr(path: String?, defaultRes: Int): Drawable =
        drawableOr(path, context) { getDrawable(defaultRes) }

    protected fun ninePatchFromPath(path: String?): Drawable =
        ninePatchFromPath(context, path)

    companion object {

        @JvmStatic
        @Volatile
        var DefaultConfigEntry: UiConfigEntity =
            UiConfigEntity()
            internal set

        //抽取 StateListDrawable 创建公共逻辑
        @JvmStatic
        fun stateListDrawable(vararg pairs: Pair<IntArray, Drawable>): StateListDrawable =
            StateListDrawable().apply {
                pairs.forEach { (stateSet, drawable) ->
                    addState(stateSet, drawable)
                }
            }

        // A non-null string is parsed by Color.parseColor, which throws on an unrecognised format
        // rather than falling back; null yields the default, whose Long form lets ARGB literals
        // above Int.MAX_VALUE be written and truncated to their 32-bit Int.
        @JvmStatic
        fun colorOrValue(htmlColor: String?, defaultColor: Long): Int =
            htmlColor?.let { Color.parseColor(it) } ?: defaultColor.toInt()

        @JvmStatic
        fun colorOrValue(htmlColor: String?, defaultColor: Int): Int =
            htmlColor?.let { Color.parseColor(it) } ?: defaultColor


        @JvmStatic
        fun getDrawable(context: Context, id: Int): Drawable =
            context.getDrawable(id)!!

        // Paths ending in .9.png are loaded as nine-patches, and other paths through
        // Drawable.createFromPath; a null path or a null load result falls back to block.
        @JvmStatic
        fun drawableOr(
            path: String?,
            context: Context,
            block: () -> Drawable
        ): Drawable {
            if (path != null) {
                (if (path.endsWith(".9.png")) {
                    ninePatchFromPath(context, path)
                } else {
                    Drawable.createFromPath(path)
                })?.also { return it }
            }
            return block()
        }

        @JvmStatic
        fun drawableOr(context: Context, path: String?, defaultRes: Int): Drawable =
            drawableOr(path, context) { getDrawable(context, defaultRes) }

        @JvmStatic
        fun ninePatchFromPath(context: Context, path: String?): Drawable =
            NinePatchChunk.create9PatchDrawable(
                context, BitmapFactory.decodeFile(path), null
            )
    }
}
