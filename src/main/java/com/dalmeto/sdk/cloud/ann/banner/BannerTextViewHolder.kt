/*
 * Holds one announcement's title and rich-text body in a RecyclerView list. The text view's
 * styling is set once in init. bind only replaces the title and body, so a recycled holder keeps
 * the same styling.
 */
package com.dalmeto.sdk.cloud.ann.banner

import android.text.method.LinkMovementMethod
import androidx.recyclerview.widget.RecyclerView
import com.dalmeto.sdk.cloud.ann.databinding.PppcCloudAnnBannerTextBinding
import com.dalmeto.sdk.cloud.splash.richText
import com.dalmeto.sdk.util.context.getDp
import com.dalmeto.sdk.cloud.util.setLineHeightCompat
import com.dalmeto.sdk.cloud.util.textSizePx

internal class BannerTextViewHolder(private val bind: PppcCloudAnnBannerTextBinding) :
    RecyclerView.ViewHolder(bind.root) {

    init {
        bind.text.apply {
            // Without a movement method, links in the rich-text body would not respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            textSizePx = context.getDp(13f)
            setLineHeightCompat(
                context.getDp(22)
            )
        }
    }

    fun bind(content: AnnounceContent) {
        bind.apply {
            title.text = content.title
            text.text = content.content.richText()
        }
    }
}
