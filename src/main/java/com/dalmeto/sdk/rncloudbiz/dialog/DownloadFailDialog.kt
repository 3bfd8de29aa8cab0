/*
 * Turns the shared download status dialog into a failure notice. It sets the title, a retry button
 * label and a failure icon only after super.onCreate, because binding is null before that call.
 */
package com.dalmeto.sdk.rncloudbiz.dialog

import android.content.Context
import android.os.Bundle
import com.dalmeto.sdk.rncloudbiz.R

class DownloadFailDialog(context: Context) : DownloadStatusDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding?.tvTitle?.text = "下载失败"
        binding?.tvButton?.text = "重试"
        binding?.iconTop?.background = context.getDrawable(R.drawable.ic_download_fail)
    }
}
