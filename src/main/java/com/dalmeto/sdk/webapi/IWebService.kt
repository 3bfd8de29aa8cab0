/*
 * Page-opening service; all its arguments are nullable, so implementations must handle null.
 */
package com.dalmeto.sdk.webapi

import android.content.Context
import com.dalmeto.sdk.core.service.XService

/**
 * Opens a web page in the app's web container.
 */
interface IWebService : XService {
    fun goWeb(context: Context?, url: String?, extraParams: String?)
}
