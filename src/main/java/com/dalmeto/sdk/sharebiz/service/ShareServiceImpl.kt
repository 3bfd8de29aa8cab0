/*
 * Bridges the web page's share call. Gson parses the page's JSON into ShareData, uniShare performs
 * the share, and fastjson serialises its result back into the string the callback receives.
 */
package com.dalmeto.sdk.sharebiz.service

import com.alibaba.fastjson.JSON
import com.beltador.gamelib.model.bean.ShareData
import com.dalmeto.sdk.shareapi.IShareCallback
import com.dalmeto.sdk.shareapi.IShareService
import com.dalremex.share.core.UniShare
import com.google.gson.Gson

/**
 * The web share: the page's share JSON is shared as a ShareData and the result comes back as the
 * ShareResult JSON, e.g. {"ret":-3,"msg":"app uninstall","shareId":1,"type":1,"originalType":1}.
 */
class ShareServiceImpl : IShareService {

    /**
     * Created at the first share and reused for every later call.
     */
    private val uniShare by lazy { UniShare() }

    override fun webShare(shareDataJsonString: String, callback: IShareCallback) {
        val shareData = Gson().fromJson(shareDataJsonString, ShareData::class.java)
        uniShare.share(shareData) { _, result -> callback.onShareResult(JSON.toJSONString(result)) }
    }
}
