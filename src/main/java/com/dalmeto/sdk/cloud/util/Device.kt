/*
 * Reports true only on one exact Android API level, manufacturer and model.
 */
package com.dalmeto.sdk.cloud.util

import android.os.Build

fun needLimit(): Boolean {
    return Build.VERSION.SDK_INT == 28 && Build.MANUFACTURER == "nubia" && Build.MODEL == "NX629J"
}
