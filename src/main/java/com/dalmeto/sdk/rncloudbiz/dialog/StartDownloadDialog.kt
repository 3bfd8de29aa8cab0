/*
 * Shows a non-cancelable prompt asking the user to download a resource update of a given size,
 * with the size drawn in an accent color. Callers set `space` and the two callbacks before the
 * dialog is shown, because `onCreate` reads them once. The confirm button runs `onButtonClick` and
 * then dismisses. The exit button runs `onExitClick` and finishes the top activity. The window is
 * centered, sized to the screen width minus two `dp(35)` margins, and shows a mobile-network tip
 * unless the network type is "WIFI".
 */
package com.dalmeto.sdk.rncloudbiz.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.util.ui.adapt
import com.dalmeto.sdk.rncloudbiz.databinding.LayoutStartDownloadBinding
import com.dalmeto.sdk.rncloudbiz.utils.getNetworkType
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.visible
import com.dalmeto.sdk.util.ui.dp

class StartDownloadDialog(context: Context) :
    Dialog(context.adapt(), R.style.Theme_BaseDialog) {
    var onButtonClick: (() -> Unit)? = null
    var onExitClick: (() -> Unit)? = null
    /**
     * Formatted with Float.toString plus "M", so 12.5f shows "12.5M" and 12f shows "12.0M"; it
     * must be set before `onCreate` runs.
     */
    var space = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView: View? =
            window?.findViewById<View>(Window.ID_ANDROID_CONTENT)
        // The content frame is passed as parent with attachToRoot false, so the root's layout
        // params resolve against it without attaching; `setContentView` then adds it.
        val binding = LayoutStartDownloadBinding.inflate(layoutInflater, contentView as ViewGroup, false)
        setContentView(binding.getRoot())
        binding.tvButton.setOnClickListener(View.OnClickListener {
            (onButtonClick?.invoke())
            dismiss()
        })
        val tvContent = binding.tvContent
        setUpdateText(tvContent, space.toString() + "M")
        // The exit path does not dismiss the dialog; it relies on finishing whatever `topActivity`
        // returns, and does nothing to the activity if that is null.
        binding.tvExit.setOnClickListener(View.OnClickListener {
            onExitClick?.invoke()
            val topActivity = topActivity
            topActivity?.finish()
        })

        val window = getWindow() ?: return
        val attributes = window.getAttributes()
        val displayMetrics = getContext().getResources().getDisplayMetrics()
        // With `dp(35)` returning 105 px, a 1080 px wide screen gives a dialog width of 1080 - 210
        // = 870 px.
        val screenWidth = displayMetrics.widthPixels - getContext().dp(35) * 2
        attributes.width = screenWidth
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        window.setAttributes(attributes)
        val tvMobileNetworkTip = binding.tvMobileNetworkTip
        // Any network type other than exactly "WIFI" shows the tip.
        tvMobileNetworkTip.visible = getNetworkType(getContext()) != "WIFI"
        // Back press and outside touches cannot close the dialog, so the user must pick one of the
        // two buttons.
        setCancelable(false)

    }

    fun setUpdateText(textView: TextView, sizeText: String) {
        val preText = "需下载"
        val postText = "的资源更新，是否进行更新？"
        val text = "$preText$sizeText$postText"
        val spannable = SpannableString(text)
        // The size is located with its first occurrence. Because `preText` has 3 characters,
        // "12.0M" gets the span [3, 8). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // uncolored.
        val startIndex = text.indexOf(sizeText)
        val endIndex = startIndex + sizeText.length
        val color = android.graphics.Color.parseColor("#C06A26")
        val colorSpan = ForegroundColorSpan(color)
        spannable.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable;
    }
}
