package com.dalmeto.sdk.shareapi

import com.dalmeto.sdk.core.service.XService

/**
 * Web分享服务接口
 */
interface IShareService : XService {

    /**
     * web分享
     *
     * @param shareDataJsonString 分享数据JSON字符串
     * @param callback 分享结果回调
     */
    fun webShare(shareDataJsonString: String, callback: IShareCallback)
}
