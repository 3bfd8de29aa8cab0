package com.dalmeto.sdk.util.widget.listview

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * [ListView] 通用适配器类
 *
 * @param T 列表项数据类型
 * @property dataList 数据列表的内部可变集合
 * @property itemClickListener 列表项点击监听器
 * @property itemLongClickListener 列表项长按监听器
 */
abstract class ListViewAdapter<T> : BaseAdapter() {
    /**
     * Holds the adapter's own copy of the items. Callers change it only through submitData,
     * addItem and removeItem, and each of those requests a redraw.
     */
    private val dataList = mutableListOf<T>()
    private var itemClickListener: OnItemClickListener<T>? = null
    private var itemLongClickListener: OnItemLongClickListener<T>? = null

    /**
     * 提交新数据集到适配器
     *
     * @param newList 新的数据集合
     */
    fun submitData(newList: Iterable<T>) {
        // Clearing first replaces the data instead of merging it. An empty iterable leaves the
        // adapter empty.
        dataList.clear()
        dataList.addAll(newList)
        // One notification covers the whole batch rather than one per element.
        notifyDataSetChanged()
    }

    /**
     * 添加单个数据项到适配器
     *
     * @param item 要添加的数据项
     */
    fun addItem(item: T) {
        dataList.add(item)
        notifyDataSetChanged()
    }

    /**
     * 根据位置删除数据项
     *
     * @param position 要删除的数据项位置
     */
    fun removeItem(position: Int) {
        // Positions outside 0 until count are ignored and trigger no redraw, so removing from an
        // empty list does nothing.
        if (position in dataList.indices) {
            dataList.removeAt(position)
            notifyDataSetChanged()
        }
    }

    /**
     * 创建[ListView]项的 ViewHolder
     *
     * @param parent [ListView]的父 ViewGroup
     * @param viewType [ListView]项的视图类型
     * @return [ListViewHolder] 实例
     */
    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder<T>

    /**
     * 绑定数据到 ViewHolder
     *
     * @param holder 要绑定数据的 ViewHolder
     * @param position [ListView]项的位置
     */
    abstract fun onBindViewHolder(holder: ListViewHolder<T>, position: Int)

    /**
     * 确定 [ListView] 项的类型（用于多视图类型场景）
     *
     * @param position [ListView] 项的位置
     * @return 视图类型默认值为 0
     */
    override fun getItemViewType(position: Int): Int {
        // Returned values must lie in 0 until getViewTypeCount(). BaseAdapter reports one type, so
        // only 0 fits unless that count is overridden too.
        return 0
    }

    /**
     * 返回数据集中的项数
     *
     * @return 数据项数量
     */
    override fun getCount(): Int {
        return dataList.size
    }

    /**
     * 返回指定位置的数据项
     *
     * @param position 列表中的位置
     * @return 指定位置的数据项
     */
    override fun getItem(position: Int): T {
        // Throws IndexOutOfBoundsException for a position outside 0 until count.
        return dataList[position]
    }

    /**
     * 返回指定位置的数据项 ID
     *
     * @param position 列表中的位置
     * @return 数据项 ID
     */
    override fun getItemId(position: Int): Long {
        // The id is the position, so it shifts after removals or new data and does not identify
        // the item itself.
        return position.toLong()
    }

    /**
     * 设置点击监听器（使用 Java 风格）
     *
     * @param listener 要设置的点击监听器
     */
    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        itemClickListener = listener
    }

    /**
     * 设置点击监听器（使用 Kotlin 风格）
     *
     * @param onItemClick 点击监听器的 lambda 表达式
     */
    fun setOnItemClickListener(onItemClick: (T, Int) -> Unit) {
        itemClickListener = object : OnItemClickListener<T> {
            override fun onItemClick(item: T, position: Int) {
                onItemClick(item, position)
            }
        }
    }

    /**
     * 设置长按监听器（使用 Java 风格）
     *
     * @param listener 要设置的长按监听器
     */
    fun setOnItemLongClickListener(listener: OnItemLongClickListener<T>) {
        itemLongClickListener = listener
    }

    /**
     * 设置长按监听器（使用 Kotlin 风格）
     *
     * @param onItemLongClick 长按监听器的 lambda 表达式
     */
    fun setOnItemLongClickListener(onItemLongClick: (T, Int) -> Boolean) {
        itemLongClickListener = object : OnItemLongClickListener<T> {
            override fun onItemLongClick(item: T, position: Int): Boolean {
                return onItemLongClick(item, position)
            }
        }
    }

    /**
     * 返回指定位置的视图
     *
     * @param position 列表中的位置
     * @param convertView 可重用的视图，如果不为 null。否则，可以为 null
     * @param parent 视图将附加到的父视图
     * @return 指定位置数据的视图
     */
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
    ): View {
        val viewType = getItemViewType(position)
        // A recycled convertView must be one created here, because only those views carry the
        // holder under TAG_VIEW_HOLDER. Any other view makes the cast below fail.
        val holder = if (convertView == null) {
            // 如果 convertView 为空，创建新的 view 和 ViewHolder
            onCreateViewHolder(parent, viewType).also { newHolder ->
                newHolder.itemView.setTag(TAG_VIEW_HOLDER, newHolder)
                // The type is fixed when the view is created and is not changed when the view is
                // reused.
                newHolder.type = viewType
            }
        } else {
            // 如果 convertView 不为空，重用现有的 view 和 ViewHolder
            @Suppress("UNCHECKED_CAST")
            convertView.getTag(TAG_VIEW_HOLDER) as ListViewHolder<T>
        }

        // 复用的视图也需要按当前位置重新设置监听器
        setupClickListeners(holder, position)

        // 这里总是调用 onBindViewHolder，无论复用还是新建
        onBindViewHolder(holder, position)

        return holder.itemView
    }

    /**
     * 设置列表项点击和长按监听器
     *
     * @param holder 列表项的 ViewHolder
     * @param position 列表中的位置
     */
    private fun setupClickListeners(holder: ListViewHolder<T>, position: Int) {
        // The item is looked up when the click happens, not captured at bind time, so it reflects
        // the list at that moment.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(dataList[position], position)
        }

        holder.itemView.setOnLongClickListener {
            // With no long-click listener set, false leaves the event unconsumed.
            itemLongClickListener?.onItemLongClick(dataList[position], position) ?: false
        }
    }

    /** ListView 项点击监听器 */
    interface OnItemClickListener<T> {

        /**
         * 点击列表项时触发
         *
         * @param item 点击的项
         * @param position 项的位置
         */
        fun onItemClick(
            item: T,
            position: Int,
        )
    }

    /** ListView 项长按监听器 */
    interface OnItemLongClickListener<T> {

        /**
         * 长按条目时触发
         *
         * @param item 被按住的项
         * @param position 项的位置
         * @return true 如果长按被消耗，否则为 false
         */
        fun onItemLongClick(
            item: T,
            position: Int,
        ): Boolean
    }

    companion object {
        /**
         * setTag(int, Object) rejects keys whose top byte is 0 or 1. This value is 0xFF000000,
         * whose top byte is 0xFF, so it is accepted.
         */
        private const val TAG_VIEW_HOLDER = -0x1000000
    }
}
