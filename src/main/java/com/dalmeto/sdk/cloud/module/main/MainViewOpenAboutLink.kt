/*
 * Suspend action that hands the customer service page address to the app's URL helper.
 */
package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.cloud.util.AppUtil

internal class MainViewOpenAboutLink : suspend () -> Unit {

    /**
     * The query string is fixed, including language zh-cn, so any change to its keys means editing
     * this literal.
     */
    override suspend fun invoke() {
        // Customer service page
        AppUtil.openUrl("https://support.example/client?k=YOUR_APP_KEY&wp=1&robotShuntSwitch=1&robotId=YOUR_ROBOT_ID&gid=YOUR_GROUP_ID&language=zh-cn&templateId=YOUR_TEMPLATE_ID")
    }
}
