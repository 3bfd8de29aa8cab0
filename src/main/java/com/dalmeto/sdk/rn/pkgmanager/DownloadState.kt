/*
 * Tracks byte progress across several download tasks. Each task reports its cumulative byte count
 * under its id, replacing its earlier value, and the map is re-summed into a StateFlow.
 * overallProgress divides that sum by totalBytes, which callers set beforehand.
 */
package com.dalmeto.sdk.rn.pkgmanager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

object DownloadState {
    const val DOWNLOAD_NET_ERR = 0 // 0 => 网络错误
    const val DOWNLOAD_SUCCESS = 1 // 1 => 下载成功
    const val DOWNLOAD_FAILED = 2 // 2 => 下载失败
    const val UPDATE_IN_PROCESS = 3 // 3 => 正在更新

    // 使用 Map 记录每个任务的进度
    private val taskProgress = mutableMapOf<String, Int>()

    private val _downloadedBytes = MutableStateFlow(0)//已下载字节数
    val downloadedBytes: StateFlow<Int> = _downloadedBytes

    /**
     * 每个包的大小 总和
     */
    var totalBytes: Int = 0 //一共要下载字节数

    /**
     * 每一个包的下载进度  总进度
     */
    val overallProgress: Flow<Float> = downloadedBytes.map { downloaded ->
        if (totalBytes > 0) {
            // For example, tasks at 300 and 200 bytes with totalBytes 1000 emit 0.5; totalBytes is
            // read as each value is mapped.
            downloaded.toFloat() / totalBytes
        } else 0f
    }

    // 更新单个任务的进度
    fun updateTaskProgress(taskId: String, soFarBytes: Int) {
        taskProgress[taskId] = soFarBytes
        _downloadedBytes.value = taskProgress.values.sum()
    }
}
