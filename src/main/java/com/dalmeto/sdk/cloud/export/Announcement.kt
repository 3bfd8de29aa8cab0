package com.dalmeto.sdk.cloud.export

/**
 * 公告
 */
interface Announcement {

    /**
     * 是否有公告
     */
    val hasAnnouncement: Boolean

    /**
     * 公告发生变化回调
     */
    suspend fun onNewAnnouncement(block: (old: Boolean, new: Boolean) -> Unit)

    /**
     * 自动检查公告
     */
    fun autoFetch()

    /**
     * 强制检查公告
     */
    fun forceFetch()
}
