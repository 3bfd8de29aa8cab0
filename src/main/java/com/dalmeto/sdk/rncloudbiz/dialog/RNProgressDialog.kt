/*
 * Non-cancelable dialog that mirrors DownloadState.overallProgress as a fill bar and percent
 * label. It also keeps a NetworkChangeReceiver registered while the dialog is attached. onCreate
 * starts the collector and registers the receiver. onDetachedFromWindow cancels the collector and
 * unregisters the receiver, so each creation must be matched by a detachment.
 */
package com.dalmeto.sdk.rncloudbiz.dialog

import android.app.Dialog
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.util.ui.adapt
import com.dalmeto.sdk.rn.pkgmanager.DownloadState
import com.dalmeto.sdk.rn.receiver.NetworkChangeReceiver
import com.dalmeto.sdk.rncloudbiz.databinding.LayoutProgressBinding
import com.dalmeto.sdk.util.visible
import com.dalmeto.sdk.util.ui.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class RNProgressDialog(
    context: Context,
    private val totalSpace: Float,
) :
    Dialog(context.adapt(), R.style.Theme_BaseDialog) {
    
    /**
     * Parent of the collector coroutine, which runs on the main thread; cancelling it on detach
     * stops collection.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Full track width in pixels. It stays 0 until the posted measurement runs, and while it is 0
     * every update is skipped.
     */
    private var progressBarWidth = 0

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkReceiver = NetworkChangeReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val container = window!!.findViewById<ViewGroup>(android.R.id.content)
        val binding = LayoutProgressBinding.inflate(layoutInflater, container, false)
        setContentView(binding.root)

        // Posted so it runs after layout, when measuredWidth holds a real value.
        binding.root.post {
            progressBarWidth = binding.progressBarBgTop.measuredWidth
        }

        binding.tvTotal.text = "本次下载${totalSpace}MB"

        scope.launch {
            // Each emission is treated as a fraction of the whole; a value of zero or below hides
            // the fill bar.
            DownloadState.overallProgress.collectLatest { progress ->
                if (progress > 0) {
                    binding.progressBarContent.visible = true
                    // Example: with a 600px track, progress 0.5 gives 300px. Progress 1.2 gives
                    // 720px, which is clamped to 600px, and the label shows 100%.
                    var width = (progressBarWidth * progress).toInt()
                    if (width > progressBarWidth) {
                        width = progressBarWidth
                    }
                    Log.d("PSDKRN", "progress: $progress, width: $width, progressBarWidth: $progressBarWidth")
                    // Zero means the track is unmeasured or the progress is tiny; returning here
                    // also leaves the label unchanged.
                    if (width == 0) {
                        return@collectLatest
                    }
                    val layoutParams = binding.progressBarContent.layoutParams
                    layoutParams.width = width
                    binding.progressBarContent.layoutParams = layoutParams
                    if (progress > 1f) {
                        binding.tvProgress.text = "100%"
                    } else {
                        binding.tvProgress.text = "${(progress * 100).toInt()}%"
                    }
                } else {
                    binding.progressBarContent.visible = false
                }
            }
        }

        // Receives connectivity broadcasts only until onDetachedFromWindow unregisters it.
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(networkReceiver, filter)

        window?.let {
            val layoutParams = it.attributes
            layoutParams.width =
                context.resources.displayMetrics.widthPixels - context.dp(35) * 2
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            it.attributes = layoutParams
        }

        setCancelable(false)
    }

    /**
     * Without this cleanup the collector and receiver would outlive the dialog.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job.cancel()
        context.unregisterReceiver(networkReceiver)
    }


}
