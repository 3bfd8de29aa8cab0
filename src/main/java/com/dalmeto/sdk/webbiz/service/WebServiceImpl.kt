/*
 * Opens WebNewActivity for a URL with extra parameters, and does nothing when the context is null
 * or the URL is null or empty.
 */
package com.dalmeto.sdk.webbiz.service

import android.content.Context
import com.dalmeto.sdk.webapi.IWebService
import com.dalmeto.webcontainer.activity.WebNewActivity

class WebServiceImpl : IWebService {

    override fun goWeb(context: Context?, url: String?, extraParams: String?) {
        if (context != null && url != null && url.isNotEmpty()) {
            WebNewActivity.start(context, url, extraParams)
        }
    }

}
