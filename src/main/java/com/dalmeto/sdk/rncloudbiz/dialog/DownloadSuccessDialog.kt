/*
 * Turns the shared download status dialog into a success notice. It sets the title, a confirm
 * button label and a success icon after super.onCreate has created binding.
 */
package com.dalmeto.sdk.rncloudbiz.dialog

import android.content.Context
import android.os.Bundle
import com.dalmeto.sdk.rncloudbiz.R

class DownloadSuccessDialog(context: Context) : DownloadStatusDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding?.tvTitle?.text = "下载成功"
        binding?.tvButton?.text = "确定"
        binding?.iconTop?.background = context.getDrawable(R.drawable.ic_download_success)
    }
}
