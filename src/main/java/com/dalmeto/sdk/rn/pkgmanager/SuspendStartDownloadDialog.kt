package com.dalmeto.sdk.rn.pkgmanager

import android.app.Dialog
import android.util.Log
import com.dalmeto.sdk.rn.base.RN
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Resumes with 1 once the user confirms the download; cancelling clears the update flag and
 * resumes with 0.
 */
suspend fun suspendStartDownloadDialog(space: Float): Int = withContext(Dispatchers.Main) {
    // Dialogs must be created and shown on the main thread, hence the switch to Dispatchers.Main.
    suspendCancellableCoroutine { cont ->
        Log.d("PSDKRN", "suspendStartDownloadDialog")
        // With no dialog factory set, nothing shows and the coroutine stays suspended until
        // cancelled.
        val dialog: Dialog? = RN.rnStartDownloadDialog?.invoke(
            space, {
                cont.resume(1)
            }, {
                PackageManager.isUpdateProcessing = false
                cont.resume(0)
            }
        )
        dialog?.show()
    }
}
