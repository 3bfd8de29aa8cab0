/*
 * Non-cancelable dialog shown on a network error. Its main button runs the optional callback and
 * then dismisses. A second link opens a fixed support web page and leaves the dialog open. The
 * window is then resized to a centered panel narrower than the screen.
 */
package com.dalmeto.sdk.rncloudbiz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.util.AppUtil
import com.dalmeto.sdk.cloud.util.ui.adapt
import com.dalmeto.sdk.rncloudbiz.databinding.LayoutNetErrorBinding
import com.dalmeto.sdk.util.ui.dp

class NetErrorDialog(context: Context) :
    Dialog(context.adapt(), R.style.Theme_BaseDialog) {

    var onButtonClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = window!!.findViewById<ViewGroup>(android.R.id.content)
        val binding = LayoutNetErrorBinding.inflate(layoutInflater, container, false)
        setContentView(binding.root)
        binding.apply {
            tvButton.setOnClickListener {
                onButtonClick?.invoke()
                dismiss()
            }

            // Opens the support page through AppUtil; the dialog stays on screen behind it.
            tvCustom.setOnClickListener {
                AppUtil.openUrl("https://support.example/client?k=APP_KEY_PLACEHOLDER&wp=1&robotShuntSwitch=1&robotId=ROBOT_ID_PLACEHOLDER&gid=GROUP_ID_PLACEHOLDER&language=zh-cn&templateId=TEMPLATE_ID_PLACEHOLDER")
            }
        }

        // Width is screen width minus twice context.dp(35). If that call returns 105 on a 1080px
        // screen, the width is 1080 - 210 = 870px. Height wraps the content, and reassigning
        // attributes applies the changes to the window.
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
}
