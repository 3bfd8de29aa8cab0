/*
 * Declares the service through which a host drives the RN panel. Before a game starts the host
 * must call initPackages, and retryDownload can fetch the packages again. The remaining calls open
 * or close panel pages and refresh the cache. The host also calls onHostDestroy when its activity
 * is destroyed.
 */
package com.dalmeto.sdk.rncloudapi

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.dalmeto.sdk.core.service.XService

interface IRNCloudService : XService {
    /**
     * 关闭整个RN面板相关页面，只保留游戏
     */
    fun closeDialog()

    fun configBff(config: String)

    /**
     * 销毁时调用，需要宿主调用
     */
    fun onHostDestroy(activity: Activity)

    /**
     * 开始游戏之前，需要宿主调用下面的函数做初始化工作
     */
    suspend fun initPackages(fromLocation: String): Int

    /**
     * 重新下载RN包
     */
    suspend fun retryDownload(fromLocation: String): Int

    /**
     * RN面板各个包的版本号
     */
    fun getRNTotalVersion(): String?

    /**
     * 打开所有的RN页面，启动RN面板
     */
    fun startShoppingMall(context: Context, entry: String = "")

    /**
     * Opens the floating page, with its launch options passed in the given bundle.
     */
    fun startFloatingPage(context: Context, bundle: Bundle)

    fun refreshRNCache()

    fun startAboutPage(context: Context)

}
