/*
 * Routes share requests to per-platform implementations and reports each outcome back through a
 * router callback. share() stores the request context in this object's fields, then a worker
 * thread maps the numeric type to a ShareTypeParams and hands the data to the matching
 * UniShareSDK.shareMap entry. The platform reports back through the IPluginShareCallBack methods.
 * These record a tracking event, fire the caller's one-shot callback and send a ShareResult to
 * either the panel or the plain share path. showSharePanel lazily initialises the SDK and opens
 * the panel dialog only for scene codes that have media control data configured.
 */
package com.dalremex.share.core

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.beltador.eki_library.log.Log
import com.beltador.eki_library.log.PGLog
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.echotracker.DataTracker
import com.beltador.gamelib.model.bean.result.BaseResult
import com.beltador.gamelib.model.bean.result.ShareResult
import com.dalremex.share.core.base.ShareTypeParams
import com.dalremex.share.core.data.ShareDataSource
import com.dalremex.share.core.inter.IPluginShareCallBack
import com.dalremex.share.core.model.MediaControlData
import com.dalremex.share.core.model.SharePanelData
import com.dalremex.share.core.model.XShareData
import com.dalremex.share.core.service.ShareAdapter
import com.dalremex.share.core.ui.SharePanelDialog
import com.dalremex.share.core.util.ShareTypeUtils
import com.dalmeto.compat.tlog.TLogCompat
import com.dalmeto.compat.tlog.TLogConfig
import com.dalmeto.sdk.router.compat.SimpleXRouterCompat
import com.dalmeto.sdk.router.compat.XRouterCompat
import com.dalmeto.sdk.util.activity

object XUniShareSDK : IPluginShareCallBack {

    /**
     * Set by initSDK; only showSharePanel checks it before initialising.
     */
    private var isInited = false

    /**
     * Makes attachXSDKRouter attach the ShareAdapter at most once.
     */
    private var isXSDKAttached = false

    private val routerCompat: XRouterCompat = SimpleXRouterCompat()

    /**
     * One-shot hook; both result handlers invoke it and then clear it, so it fires once per share.
     */
    internal var callback: (() -> Unit)? = null

    /**
     * The request awaiting a result. shareCallback reports only while this is non-null and then
     * clears it, so a later result for the same request is dropped.
     */
    var mShareData: XShareData? = null

    /**
     * Decides which router path receives this request's result and is read later by shareCallback.
     */
    private var isFromPanel: Boolean = false

    internal var mediaControlData: MediaControlData? = null

    private var sceneCode = ""

    /**
     * True from share() until the platform reports success or failure.
     */
    internal var isSharingWithScene = false

    fun share(
        shareData: XShareData,
        isFromPanel: Boolean = false,
        mediaControlData: MediaControlData? = null,
        sceneCode: String = "",
        callback: (() -> Unit)? = null
    ) {
        // All context is stored before dispatch because the worker thread and the later result
        // callbacks read these fields rather than parameters.
        isSharingWithScene = true
        XUniShareSDK.mShareData = shareData
        XUniShareSDK.isFromPanel = isFromPanel
        XUniShareSDK.mediaControlData = mediaControlData
        XUniShareSDK.sceneCode = sceneCode
        XUniShareSDK.callback = callback
        XUniShareSDK.shareOnPlatform(shareData)
    }

    fun showSharePanel(sharePanelData: SharePanelData?) {
        if (!isInited) {
            initSDK()
        }
        // Without a current activity nothing is shown and no result is sent.
        val activity = activity
        if (activity != null) {
            // A missing panel data or scene code is looked up as an empty string. Without media
            // control data the panel path receives ret -9 instead of a dialog.
            if (ShareDataSource.getMediaControlData(sharePanelData?.sceneCode ?: "") == null) {
                val sResult = BaseResult()
                sResult.ret = -9
                sResult.msg = "sceneCode not support in SDK_Share_Panel configuration"
                routerCompat.callback("papersdk://api/share/panel", sResult)
            } else {
                val dialog = SharePanelDialog(activity, sharePanelData)
                dialog.show()
            }
        }
    }

    fun initSDK() {
        Log.d("Share", "XUniShareSDK initSDK")
        DALREMEX.getInstance()
            .application
            .registerActivityLifecycleCallbacks(InitSDKLifecycleCallbacks())
        isInited = true
    }

    fun attachXSDKRouter() {
        if (!isXSDKAttached) {
            routerCompat.attach(ShareAdapter())
            isXSDKAttached = true
        }
    }

    /**
     * Sends ret -2 to the path chosen by fromPanel. It does not clear mShareData, so a later
     * shareCallback would still report.
     */
    fun sendCancelCallback(fromPanel: Boolean) {
        val result = ShareResult()
        result.ret = -2
        result.msg = "canceled by user in share panel"
        if(fromPanel) {
            routerCompat.callback("papersdk://api/share/panel", result)
        } else {
            routerCompat.callback("papersdk://api/share", result)
        }
    }

    private fun shareOnPlatform(shareData: XShareData) {
        // The type lookup and the platform call run on a new thread, so share() returns at once
        // and the platform's share runs off the caller's thread.
        Thread {
            val type = getType(shareData)
            val share = UniShareSDK.shareMap[type]
            //根据type获取实际分享平台;进行相关分享
            if (share != null) {
                XUniShareSDK.mShareData = shareData
                share.share(shareData)
            } else {
                // Reached when shareMap yields no implementation for the resolved type.
                shareCallback(-9, "not support")
            }
        }.start()
    }

    fun shareCallback(ret: Int, msg: String) {
        PGLog.d("shareCallback ret:%s msg:%s".format(ret, msg))
        if (XUniShareSDK.mShareData != null) {
            val result = ShareResult()
            result.ret = ret
            result.msg = msg
            // shareId and type fall back to -1 when absent.
            result.shareId = XUniShareSDK.mShareData?.shareId ?: -1
            result.type = XUniShareSDK.mShareData?.type ?: -1
            if(isFromPanel) {
                routerCompat.callback("papersdk://api/share/panel", result)
            } else {
                routerCompat.callback("papersdk://api/share", result)
            }
            XUniShareSDK.mShareData = null
        }
    }

    /**
     * Maps the numeric share type to a platform group. For example, 25 gives Twitter, 33 gives
     * Social and 30 gives BiliBili. Any code not listed, such as 34, leaves the result null.
     */
    private fun getType(shareData: XShareData): ShareTypeParams? {
        var type: ShareTypeParams? = null
        PGLog.d("ShareTypeParams type: %s webShare: %s".format(shareData.type, shareData.isWebShare))
        XUniShareSDK.mShareData = shareData
        when (shareData.type) {
            26, 25, 24 -> {
                type = ShareTypeParams.Twitter
            }
            12, 17, 11 -> {
                type = ShareTypeParams.Facebook
            }
            9, 8, 20, 21, 32, 10 -> {
                type = ShareTypeParams.QQ
            }
            23, 6, 7 -> {
                type = ShareTypeParams.WB
            }

            3, 2, 4, 0, 1, 5, 22 -> {
                type = ShareTypeParams.WX
            }
            15, 14, 13, 18, 19, 16, 33 -> {
                type = ShareTypeParams.Social
            }
            31 -> {
                type = ShareTypeParams.TAPTAP
            }
            29 -> {
                type = ShareTypeParams.TIKTOK
            }
            27 -> {
                type = ShareTypeParams.XHS
            }
            28 -> {
                type = ShareTypeParams.Douyin
            }
            30 -> {
                type = ShareTypeParams.BiliBili
            }
        }
        return type
    }

    override fun onInitSuccess() {}

    override fun onInitFailed(code: Int, msg: String?) {}

    /**
     * On success the result is routed with ret 0 and the tracking event is logged with 1. The
     * callback is fired and cleared before the router result is sent.
     */
    override fun onShareSuccess(code: Int, msg: String?) {
        isSharingWithScene = false
        sendSharePanelLog(1)
        callback?.invoke()
        XUniShareSDK.callback = null
        shareCallback(0, msg!!)
    }

    /**
     * The platform's own code is passed through as ret, and the tracking event is logged with 0.
     */
    override fun onShareFailed(code: Int, msg: String?) {
        isSharingWithScene = false
        sendSharePanelLog(0)
        callback?.invoke()
        XUniShareSDK.callback = null
        shareCallback(code, msg!!)
    }

    /**
     * Forwards router event fields into a cached TLog report of the SdkRouterEvent type.
     */
    override fun onReport(type:Int, name: String?, routerName: String?, result: String?, extra: String?, content: String?) {
        TLogCompat.newBuilder("SDKRouterEvent")
            .setParameter("eventValue3", type)
            .setParameter("eventValue7",name)
            .setParameter("routerName",routerName)
            .setParameter("eventResult",result)
            .setParameter("extra",extra)
            .setParameter("eventValue9",content)
            .cache(true)
            .setCacheType(TLogConfig.TLogType_SdkRouterEvent).create()
            .reportTLog()
    }

    /**
     * True only for codes 24, 25, 26, 11, 12, 17, 31 and 29. In getType these are the Twitter and
     * Facebook codes plus the TAPTAP and TIKTOK codes.
     */
    internal fun isPlatformCallback(type: Int): Boolean {
        return type == 25 ||
                type == 24 ||
                type == 26 ||
                type == 11 ||
                type == 12 ||
                type == 17 ||
                type == 31 ||
                type == 29
    }

    /**
     * Builds a ClientUIEvent for the social_media model. pagename is the stored scene code, and
     * elementname is the channel mapped from the current share type, or empty. The extra field is
     * a JSON string of the entry fields from mediaControlData. HTML escaping is disabled so
     * characters such as '=' or '<' stay literal in that string.
     */
    internal fun sendSharePanelLog(result: Int) {
        val params = JsonObject()
        // {"entry_strategy_id":"38891570",
        // "entry_code":"000001","a_code":"应用宝","direct_url":""}
        params.addProperty(
            "entry_strategy_id",
            XUniShareSDK.mediaControlData?.entry_strategy_id
        )
        params.addProperty(
            "entry_code",
            XUniShareSDK.mediaControlData?.entry_code
        )
        params.addProperty("a_code", XUniShareSDK.mediaControlData?.aCode)
        params.addProperty("direct_url", "")
        val rawData = GsonBuilder().disableHtmlEscaping().create().toJson(params)
        val args: MutableMap<String, Any> = HashMap()
        args["modelname"] = "social_media"
        args["pagename"] = XUniShareSDK.sceneCode
        args["actiontype"] = "click"
        args["elementname"] = ShareTypeUtils.TYPE_TO_CHANNEL_MAP[XUniShareSDK.mShareData?.type]
            ?: ""
        args["timeOnpages"] = 0
        args["eventresult"] = result
        args["extra"] = rawData
        DataTracker.track("ClientUIEvent", args)
    }
}
