package com.dalmeto.sdk.util.flow

import android.app.Activity
import android.content.Context
import android.content.Intent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance

fun Context.activityResult(requestCode: Int, intent: Intent): Flow<ActivityResult> {
    // Non-Activity contexts need NEW_TASK to start an activity.
    startActivity(Intent(this, EventActivity::class.java)
        .putExtra("startActivityForResult", true)
        .putExtra("requestCode", requestCode)
        .putExtra("intent", intent)
        .apply { if (this@activityResult !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    // Only results of this type and request code pass, so concurrent requests need distinct codes.
    return ActivityEvent.receiveAsFlow().filterIsInstance<ActivityResult>().filter { it.requestCode == requestCode }
}

fun Context.requestPermission(requestCode: Int, vararg permissions: String): Flow<PermissionsResult> {
    startActivity(Intent(this, EventActivity::class.java)
        .putExtra("requestPermission", true)
        .putExtra("requestCode", requestCode)
        .putExtra("permissions", permissions)
        .apply { if (this@requestPermission !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    return ActivityEvent.receiveAsFlow().filterIsInstance<PermissionsResult>().filter { it.requestCode == requestCode }
}
