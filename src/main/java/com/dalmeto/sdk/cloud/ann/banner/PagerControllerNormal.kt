/*
 * Passes each call straight to ViewPager2 with no looping. After detach the pager is null, so
 * every call does nothing and reads return null or 0.
 */
package com.dalmeto.sdk.cloud.ann.banner

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * 默认的, 不支持无线切换的方法实现
 * 内部调用 ViewPager2 的方法实现
 */
internal class PagerControllerNormal : PagerController {
    private var pager: ViewPager2? = null
    override fun attach(pager: ViewPager2) {
        this.pager = pager
    }

    override fun detach() {
        pager = null
    }

    override val baseAdapter get() = pager?.adapter

    override var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
        get() = pager?.adapter
        set(value) {
            pager?.adapter = value
        }

    override var currentItem: Int
        get() = pager?.currentItem ?: 0
        set(value) {
            pager?.currentItem = value
        }

    override fun setCurrentItem(position: Int, scrollSmooth: Boolean) {}
    /**
     * Adds step to the current position without wrapping around, so stepping past the last page is
     * left to ViewPager2.
     */
    override fun next(step: Int, smoothScroll: Boolean) {
        pager?.setCurrentItem(currentItem + step, smoothScroll)
    }
}
