/*
 * Creates and immediately shows a progress dialog for the given total download size in MB.
 */
package com.dalmeto.sdk.rncloudbiz.dialog

import android.content.Context

fun progressDialog(context: Context, totalSpace: Float) {
    RNProgressDialog(context, totalSpace).show()
}
