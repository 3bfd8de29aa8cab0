/*
 * Declares suspending lookups for configurable game page entries, each returning a Result that
 * wraps a string-keyed map. request(code) fetches an entry by its code, and the banner lookup is
 * deprecated.
 */
package com.dalmeto.sdk.cloud.export

import com.dalmeto.sdk.bff.Result

interface GameConfigEntriesApi {

    /**
     * 自定义轮播图
     * @deprecated 轮播图已废弃
     */
    @Deprecated(message = "轮播图已废弃")
    suspend fun getBanner(): Result<Map<String, Any?>>


    /**
     * 自定义背景
     */
    suspend fun getBackground(): Result<Map<String, Any?>>

    /**
     * 自定义标签
     */
    suspend fun getTabs(): Result<Map<String, Any?>>

    /**
     * 自定义列表内容
     */
    suspend fun getContents(): Result<Map<String, Any?>>

    /**
     * 根据 [code] 查询对应的配置
     */
    suspend fun request(code: String): Result<Map<String, Any?>>

}
