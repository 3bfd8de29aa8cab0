package com.dalremex.share.core

import android.app.Activity

/**
 * The panel's resume hook, like UniShareSDK's: when the page comes back from a platform that does
 * not report its own result, the panel share is logged as a success, its callback runs and
 * "share back" is sent. It runs before the resume callbacks, so it answers the panel share before
 * UniShareSDK's hook could.
 */
internal class InitSDKLifecycleCallbacks : ShareActivityLifecycleCallbacks() {

    override fun onActivityPreResumed(activity: Activity) {
        val shareData = XUniShareSDK.mShareData ?: return
        if (XUniShareSDK.isSharingWithScene && !XUniShareSDK.isPlatformCallback(shareData.type)) {
            XUniShareSDK.sendSharePanelLog(1)
            XUniShareSDK.isSharingWithScene = false
            XUniShareSDK.callback?.invoke()
            XUniShareSDK.callback = null
            XUniShareSDK.shareCallback(0, "share back")
        }
    }
}
