/*
 * Loads a typeface from app assets and applies it to the text views of each window root added
 * after setup. setGlobalFont stores the typeface in default and registers a Curtains root-view
 * listener. Each new root gets the font once right away and again on every global layout pass,
 * through a recursive walk of the view tree. React Native views are left alone, and bold or heavy
 * text keeps a bold style. A reflection helper can also overwrite Typeface's default field and
 * system font map.
 */
package com.dalmeto.sdk.cloud.internal.font

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmeto.sdk.cloud.util.fontWeight
import com.dalmeto.sdk.cloud.util.log.Clog
import curtains.Curtains
import curtains.OnRootViewsChangedListener
import curtains.windowType
import java.util.TreeMap

object FontUtil {

    /**
     * Assigned only when the asset loads, and being lateinit, reading it before a successful
     * setGlobalFont throws.
     */
    lateinit var default: Typeface

    /******************************************************* 公有方法 ********************************************************/

    fun setGlobalFont(context: Context, assert: String) {
        default = try {
            Typeface.createFromAsset(context.assets, assert)
        } catch (e: Throwable) {
            // If loading fails, the method returns without assigning default or registering the
            // listener.
            return
        }
        setTypefaceForWindow(default)
    }

    /******************************************************* 私有方法 ********************************************************/

    private fun hookSystemTypeface(typeface: Typeface) {
        try {
            setTypeface("sDefaultTypeface", typeface)
            // Every key of the system font map is kept but mapped to the given typeface. Any
            // reflection failure is only logged.
            val fontFontMap = TreeMap<Any?, Any?>()
            val getSystemFontMap =
                Typeface::class.java.getDeclaredMethod("getSystemFontMap").apply {
                    isAccessible = true
                }
            (getSystemFontMap.invoke(null) as Map<*, *>).forEach { entry ->
                fontFontMap[entry.key] = typeface
            }
            val setSystemFontMap =
                Typeface::class.java.getDeclaredMethod("setSystemFontMap", Map::class.java)
                    .apply {
                        isAccessible = true
                    }
            setSystemFontMap.invoke(null, fontFontMap)
        } catch (e: Throwable) {
            Clog.w(e)
        }
    }

    private fun setTypeface(name: String, tf: Typeface) {
        try {
            val field = Typeface::class.java.getDeclaredField(name)
            field.isAccessible = true
            field.set(null, tf)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setTypefaceForWindow(typeface: Typeface) {
        Curtains.onRootViewsChangedListeners += OnRootViewsChangedListener { view, added ->
            if (!added) return@OnRootViewsChangedListener
            Clog.d("${view.windowType} of $view added")
            //先设置一次字体
            applyFont(view, typeface)
            //布局变化时重新设置字体
            view.viewTreeObserver.addOnGlobalLayoutListener {
                //给view设置字体
                applyFont(view, typeface)
            }
        }
    }

    private fun applyFont(view: View, typeface: Typeface) {
        view.javaClass.canonicalName?.let {
            if (it.startsWith("com.facebook.react.views.")) {
                //RN界面最好不要改动
                return
            }
        }
        try {
            if (view is ViewGroup) {
                //递归给子view设置字体
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    applyFont(child, typeface)
                }
            } else if (view is TextView) {
                //给textView设置字体
                val style: Int = view.typeface?.run {
                    // A weight above 400, such as 500 or 700, maps to BOLD. A TextView with no
                    // typeface gets NORMAL.
                    if (isBold || fontWeight > 400) {
                        Typeface.BOLD
                    } else {
                        Typeface.NORMAL
                    }
                } ?: Typeface.NORMAL
                view.setTypeface(typeface, style)
            }
        } catch (e: Exception) {
            Clog.w(e)
        }
    }

}
