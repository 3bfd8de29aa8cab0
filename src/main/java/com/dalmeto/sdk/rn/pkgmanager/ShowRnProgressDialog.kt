/*
 * This suspends until the start-download dialog, given the size converted to MB, has been handled.
 * It then builds and shows the progress dialog and stores it in the caller's holder. If
 * RN.rnProgressDialog is null, the holder is set to null and no dialog appears.
 */
package com.dalmeto.sdk.rn.pkgmanager

import android.app.Dialog
import com.dalmeto.sdk.rn.base.RN
import kotlin.jvm.internal.Ref

internal suspend fun showRnProgressDialog(
    spaceInByte: Long,
    rnProgressDialog: Ref.ObjectRef<Dialog?>
) {
    // 显示开始下载弹窗并等待
    PackageManager.suspendStartDownloadDialog(PackageManager.bytesToMB(spaceInByte))

    // 显示下载进度弹窗
    rnProgressDialog.element = RN.rnProgressDialog?.invoke(PackageManager.bytesToMB(spaceInByte))
    rnProgressDialog.element?.show()
}
