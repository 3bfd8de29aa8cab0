/*
 * Declares the RecyclerView-style calls a caller needs to count items, pick a view type, and
 * create and bind a holder.
 */
package com.dalmeto.sdk.cloud.ann.banner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface AnnouncementAdapter {
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    fun getItemViewType(position: Int): Int
    fun getItemCount(): Int
}
