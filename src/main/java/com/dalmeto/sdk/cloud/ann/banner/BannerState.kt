/*
 * Immutable snapshot of the announcement banner's state: the selected tab index, the tabs and
 * contents, the toast and timing flags, and the time the snapshot was made.
 */
package com.dalmeto.sdk.cloud.ann.banner

internal data class BannerState(
    val tabPos: Int = 0,
    val annTabs: List<AnnounceTab> = emptyList(),
    val annContents: List<AnnounceContent> = emptyList(),
    val shouldShowToast: Boolean = true, // 已关闭公告，却发现还有可用的新公告，需要弹 Toast 提醒有新公告
    val outOfTiming: Boolean = false, // 公告不在时间限制内，用于闭包和浮标显示
    val timeStamp: Long = System.currentTimeMillis(), // 当前状态产生的时间，在由不显示公告状态转为显示公告状态时使用
) {
    /**
     * This is computed once, when the object is built.
     */
    val hasAnnouncement: Boolean = annTabs.isNotEmpty() && annContents.isNotEmpty()
}
