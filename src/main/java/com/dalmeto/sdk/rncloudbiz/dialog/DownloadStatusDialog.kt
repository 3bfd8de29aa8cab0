/*
 * Base dialog for download outcomes. onCreate inflates the shared layout and keeps its binding so
 * subclasses can relabel it. It also wires the single button to run the optional callback and then
 * dismiss. Because the dialog is not cancelable, that button is the only way to close it.
 */
package com.dalmeto.sdk.rncloudbiz.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.dalmeto.sdk.cloud.util.ui.adapt
import com.dalmeto.sdk.rncloudbiz.R
import com.dalmeto.sdk.rncloudbiz.databinding.LayoutDownloadStatusBinding

open class DownloadStatusDialog(context: Context) :
    Dialog(context.adapt(), R.style.Theme_BaseDialog) {
    /**
     * Null until onCreate runs, so subclasses must call super.onCreate before reading it.
     */
    var binding: LayoutDownloadStatusBinding? = null
    // 声明一个可选的、可空的Lambda函数属性onButtonClick，函数类型为无参数无返回值
    var onButtonClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = window!!.findViewById<ViewGroup>(android.R.id.content)
        val binding = LayoutDownloadStatusBinding.inflate(layoutInflater, container, false)
        setContentView(binding.root)
        this.binding = binding
        binding.apply {
            tvButton.setOnClickListener {
                // 通过?.invoke调用onButtonClick函数，防止为空
                onButtonClick?.invoke()
                this@DownloadStatusDialog.dismiss()
            }
        }
        setCancelable(false)
    }
}
