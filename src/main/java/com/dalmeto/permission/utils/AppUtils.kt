/*
 * Small helpers: the current top activity, which may be null, and the app's target SDK version.
 */
package com.dalmeto.permission.utils

import android.app.Activity
import android.content.Context
import com.dalmeto.sdk.util.topActivity

fun getActivity(): Activity? = topActivity

fun getTargetVersion(context: Context): Int = context.applicationInfo.targetSdkVersion
