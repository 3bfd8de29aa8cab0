/*
 * Everything the JS bridge and the host can ask of whatever hosts a page, activity or overlay:
 * closing and visibility, orientation and bar sizes, nav bar setup, back and refresh, sharing, and
 * messages to the page.
 */
package com.dalmeto.webcontainer.bridge

import android.content.Intent
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * A web page host (activity or overlay view) that the JS bridge drives.
 */
interface IWebContainer {
    fun getLaunchExtraParams(): String
    /**
     * WebRouter's to-JS route passes the route's JSON here unchanged.
     */
    fun sendToWeb(message: String)
    fun close()
    fun show()
    fun hide()
    fun getOrientation(): Int
    fun getStatusBarHeight(): Int
    fun getExtraParams(): String?
    fun setOrientation(orientation: Int)
    fun setCanPullDown(canPullDown: Boolean)
    fun showNavBar(show: Boolean)
    fun setNavBar(title: String, titleColor: String, bgColor: String)
    fun getNavBarConfig(): JsonObject
    fun getNavBarHeight(): Int
    fun setDisablePageBack(disablePageBack: Boolean)
    fun setLeftNavOption(jsonArray: JsonArray)
    fun setRightNavOption(jsonArray: JsonArray)
    fun share(id: String, params: String)
    fun back()
    fun refresh()
    fun onAcceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
