package com.dalmeto.sdk.shareapi

/**
 * @Description 分享回调接口
 */
interface IShareCallback {
    /**
     * 分享回调
     * 
     * @param result 分享结果JSON字符串
     */
    fun onShareResult(result: String)
}
