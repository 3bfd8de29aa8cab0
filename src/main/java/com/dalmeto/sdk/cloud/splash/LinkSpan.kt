/*
 * A URLSpan that hands its URL and system flag to AppUtil.openUrl when clicked. It leaves the text
 * paint untouched, so link text keeps the surrounding style.
 */
package com.dalmeto.sdk.cloud.splash

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

import com.dalmeto.sdk.cloud.util.AppUtil

class LinkSpan(
    val url: String,
    val system: Boolean = false,
) : URLSpan(url) {
    override fun onClick(widget: View) {
        AppUtil.openUrl(url, system)
    }

    override fun toString(): String {
        return "LinkSpan{" +
                "URL='" + url + '\'' +
                '}'
    }

    override fun updateDrawState(ds: TextPaint) {
        // 不调用父类实现, 链接文字保持原样式
    }
}
