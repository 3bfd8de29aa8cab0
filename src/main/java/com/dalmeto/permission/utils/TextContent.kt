/*
 * Picks the permission dialog's title and body strings by first sorting the permission into a
 * kind, and gives the fixed confirm and deny button texts.
 */
package com.dalmeto.permission.utils

import android.Manifest
import android.content.Context
import com.dalmeto.lib.permission.R

/**
 * Kinds are 1 for camera, 2 for notifications (the plain "notification" key or
 * POST_NOTIFICATIONS), 3 for any storage or media-read permission, and 0 otherwise, null included.
 * For example READ_MEDIA_VIDEO gives 3, so both dialog texts use the storage strings.
 */
private fun kind(permission: String?): Int = when (permission) {
    Manifest.permission.CAMERA -> 1
    "notification", Manifest.permission.POST_NOTIFICATIONS -> 2
    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
    Manifest.permission.READ_MEDIA_AUDIO -> 3
    else -> 0
}

/**
 * Any kind outside 1 to 3 gets the default title. getDialogContent uses the same mapping, so a
 * title and its content always match.
 */
fun getDialogTitle(context: Context, permission: String?): String = context.getString(
    when (kind(permission)) {
        1 -> R.string.permission_camera_title
        2 -> R.string.permission_notification_title
        3 -> R.string.permission_storage_title
        else -> R.string.permission_default_title
    }
)

fun getDialogContent(context: Context, permission: String?): String = context.getString(
    when (kind(permission)) {
        1 -> R.string.permission_camera_content
        2 -> R.string.permission_notification_content
        3 -> R.string.permission_storage_content
        else -> R.string.permission_default_content
    }
)

fun getDialogConfirmText(context: Context): String = context.getString(R.string.permission_agree_permission)

fun getDialogDenyText(context: Context): String = context.getString(R.string.permission_deny_permission)
