/*
 * Turns a ViewPager2 into an endless carousel by wrapping its adapter in AdapterWrapper, which
 * reports Int.MAX_VALUE items and maps each raw position back to a base index by modulo. Logical
 * indices pass through pos, which places them near the middle of that range so swiping works far
 * in both directions. Reading currentItem reverses this mapping. attach must run first, because
 * pager is lateinit.
 */
package com.dalmeto.sdk.cloud.ann.banner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalmeto.sdk.cloud.util.log.Clog

/**
 * 无限跑马灯的实现方式就是在 adapter 设置总长为Int.MAX_VALUE
 */
internal class PagerControllerLoop : PagerController {
    private lateinit var pager: ViewPager2
    override val baseAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
        get() {
            val value = pager.adapter
            return if (value is AdapterWrapper<*>) value.base else value
        }
    private val adapterWrapper get() = pager.adapter as AdapterWrapper<*>
    /**
     * The setter re-wraps the base of an existing wrapper, so wrappers never nest. A null value
     * throws at the !! check, and each set jumps back to logical item 0.
     */
    override var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?
        get() = pager.adapter
        set(value) {
            val newAdapter = if (value is AdapterWrapper<*>) {
                AdapterWrapper(value.base)
            } else {
                AdapterWrapper(value!!)
            }
            pager.adapter = newAdapter
            setCurrentItem(0, false)
        }

    override fun attach(pager: ViewPager2) {
        this.pager = pager
        // 初始化的时候一定要设置adapter
        adapter = pager.adapter ?: return
    }

    override fun detach() {
        val wrapper = pager.adapter as? AdapterWrapper<*> ?: return
        pager.adapter = wrapper.base
    }

    /**
     * pos always adds a multiple of base, so the raw position modulo base gives back the logical
     * index.
     */
    override var currentItem: Int
        get() {
            val base = baseAdapter!!.itemCount
            return if (base == 0) 0 else pager.currentItem % base
        }
        set(value) {
            pager.setCurrentItem(pos(value))

        }

    /**
     * 指定索引跳转
     * @param position 要跳转的索引
     * @param scrollSmooth 是否平滑滚动
     */
    override fun setCurrentItem(position: Int, scrollSmooth: Boolean) {
        pager.setCurrentItem(pos(position), scrollSmooth)
    }

    /**
     * Moves from the raw position without going through pos, so the step is relative and can pass
     * from the last base item straight onto the first.
     */
    override fun next(step: Int, smoothScroll: Boolean) {
        pager.setCurrentItem(pager.currentItem + step, smoothScroll)
    }

    /**
     * Example with 3 base items: half of Int.MAX_VALUE is 1073741823, which is already a multiple
     * of 3, so -1 becomes 2 + 1073741823. With one item the count is 1, half is 0, and every value
     * maps to 0.
     */
    override fun pos(value: Int): Int {
        // 无限模式基础长度
        val base = adapterWrapper.baseCount
        if (base == 0) return 0
        // 首长度
        val base2 = (adapter!!.itemCount shr 1) / base * base
        // 计算新的索引
        return ((value % base) + base) % base + base2
    }

    private class AdapterWrapper<T : RecyclerView.ViewHolder>(val base: RecyclerView.Adapter<T>) :
        RecyclerView.Adapter<T>() {
        val baseCount get() = base.itemCount
        private fun getFixed(position: Int): Int = position % baseCount
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T =
            base.onCreateViewHolder(parent, viewType)

        override fun getItemViewType(position: Int): Int = base.getItemViewType(getFixed(position))

        /**
         * A count of zero or one is reported as is, so a single page does not loop.
         */
        override fun getItemCount(): Int = if (baseCount <= 1) baseCount else Int.MAX_VALUE
        override fun onBindViewHolder(holder: T, position: Int) {
            Clog.d("onBindViewHolder position=$position, fixed=${getFixed(position)}")
            base.onBindViewHolder(holder, getFixed(position))
        }

        override fun getItemId(position: Int): Long = base.getItemId(getFixed(position))
    }
}
