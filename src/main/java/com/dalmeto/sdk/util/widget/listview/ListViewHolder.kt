package com.dalmeto.sdk.util.widget.listview

import android.view.View

/**
 * [ListView] 项的 ViewHolder 抽象基类
 *
 * @param T 此 ViewHolder 的数据类型
 * @property itemView 此 ViewHolder 管理的项视图
 */
abstract class ListViewHolder<T>(val itemView: View) {
    /** 项的视图类型 */
    var type: Int = 0
        /**
         * Only code in this module sets the type, once, when the adapter creates the holder.
         */
        internal set

    /**
     * 将数据绑定到 ViewHolder 中的视图
     *
     * @param item 要绑定的数据项
     */
    open fun bind(item: T) {}

    /**
     * 根据 ID 返回泛型类型的视图
     *
     * @param V 视图类型
     * @param id 视图的 ID
     * @return 具有指定 ID 的类型 V 的视图
     */
    protected fun <V : View> findViewById(id: Int): V {
        // Fails fast instead of returning null. The message shows the id in hex, for example
        // 0x7f0a0012 as "7f0a0012".
        return itemView.findViewById<V>(id)
            ?: throw IllegalArgumentException(
                "View ID ${Integer.toHexString(id)} not found"
            )
    }
}
