/*
 * Interface for driving a ViewPager2, with normal and looping implementations returned by the
 * companion factories. pos maps a caller's position to an adapter position; the default returns
 * the position unchanged. Helpers such as notifyItemChanged route through pos, so overriding it
 * changes which item they target.
 */
package com.dalmeto.sdk.cloud.ann.banner

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

internal interface PagerController {
    fun attach(pager: ViewPager2)
    fun detach()

    var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
    val baseAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?

    fun pos(value: Int): Int = value

    /**
     * Returns null, and notifies nothing, when no adapter is set.
     */
    fun notifyItemChanged(position: Int): Unit? =
        adapter?.notifyItemChanged(pos(position))

    var currentItem: Int
    fun setCurrentItem(position: Int, scrollSmooth: Boolean = true)
    fun next(step: Int = 1, smoothScroll: Boolean = true)

    companion object {
        fun normal(): PagerController = PagerControllerNormal()
        fun loop(): PagerController = PagerControllerLoop()
    }
}
