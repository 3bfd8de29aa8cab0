/*
 * Splits an announcement that has several cover images into one copy per image. Each copy keeps a
 * single image, in the original order, so three images give three entries; any other content comes
 * back alone in a one-item list.
 */
package com.dalmeto.sdk.cloud.ann.banner

internal fun AnnounceContent.flat(): List<AnnounceContent> {
    if (isFlatted) {
        return listOf(this)
    }

    val imgs = coverImages ?: return listOf(this)

    if (imgs.size <= 1) {
        return listOf(this)
    }

    val ret = mutableListOf<AnnounceContent>()

    for (s in imgs) {
        val content = this.copy().apply { coverImages = listOf(s) }
        ret.add(content)
    }

    return ret
}
