/*
 * Opens the system notification settings screen for the calling activity's own package. A null
 * activity makes the call return without doing anything.
 */
package com.dalmeto.permission.utils

import android.app.Activity
import android.content.Intent
import android.provider.Settings

object PermissionCompatUtil {

    @JvmStatic
    fun openNotificationSettings(activity: Activity?) {
        activity ?: return
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        activity.startActivity(intent)
    }
}
