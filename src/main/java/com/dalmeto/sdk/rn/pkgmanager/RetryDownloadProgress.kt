/*
 * Creates a progress dialog labelled with the byte count in megabytes, stores it in the caller's
 * reference, then shows it.
 */
package com.dalmeto.sdk.rn.pkgmanager

import android.app.Dialog
import com.dalmeto.sdk.rn.base.RN
import kotlin.jvm.internal.Ref

fun showRetryProgressDialog(rnProgressDialog: Ref.ObjectRef<Dialog?>, spaceInByte: Long) {
    rnProgressDialog.element = RN.rnProgressDialog?.invoke(PackageManager.bytesToMB(spaceInByte))
    rnProgressDialog.element?.show()
}
