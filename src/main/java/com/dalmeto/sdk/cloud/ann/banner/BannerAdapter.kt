/*
 * Feeds a flat list of AnnounceContent to a RecyclerView, choosing a text or image view holder
 * from each item's AnnType value. getItemViewType, onCreateViewHolder and onBindViewHolder must
 * agree: the type value for a position picks the holder class, and binding then dispatches on that
 * holder class.
 */
package com.dalmeto.sdk.cloud.ann.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalmeto.sdk.cloud.ann.databinding.PppcCloudAnnBannerImgBinding
import com.dalmeto.sdk.cloud.ann.databinding.PppcCloudAnnBannerTextBinding

class BannerAdapter(
        private val flattedItems: List<AnnounceContent>
) : AnnouncementAdapter {

    /**
     * Positions index flattedItems directly, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int) = flattedItems[position]

    override fun getItemViewType(position: Int): Int {
        return flattedItems[position].type.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type value other than TEXT or IMAGE throws when the holder is created.
        return if (viewType == AnnType.TEXT.value) {
            val binding = PppcCloudAnnBannerTextBinding.inflate(inflater, parent, false)
            BannerTextViewHolder(binding)
        } else if (viewType == AnnType.IMAGE.value) {
            val binding = PppcCloudAnnBannerImgBinding.inflate(inflater, parent, false)
            BannerImageViewHolder(binding)
        } else {
            throw IllegalArgumentException("unsupported item type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val content = flattedItems[position]
        // Binding is chosen by holder class, not by the item's type, so both branches pass the
        // same AnnounceContent.
        if (holder is BannerTextViewHolder) {
            holder.bind(content)
        } else if (holder is BannerImageViewHolder) {
            holder.bind(content)
        } else {
            throw IllegalArgumentException("unsupported holder: $holder")
        }
    }

    override fun getItemCount(): Int {
        return flattedItems.size
    }
}
