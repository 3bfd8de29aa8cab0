/*
 * Turns server tag markup into Android rich text whose links are LinkSpan. richText rewrites
 * newlines and link and color tags into HTML. htmlText then parses that HTML and swaps every
 * URLSpan for a LinkSpan, and useSystemBrowser can later swap them again with the system flag set.
 */
package com.dalmeto.sdk.cloud.splash

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan

/**
 * 字符串转换成富文本
 */
fun String?.richText(): CharSequence {
    return toHtmlFormat().htmlText()
}

/**
 * 颜色属性值需要增加双引号的整体转换
 */
fun String?.toHtmlFormat(): String? {
    return this?.replace("\\n","<br>")           // "line1\\nline2" => "line1<br>line2"
        ?.replace("\n","<br>")          // "line1\nline2" => "line1<br>line2"
        ?.replace(Regex("<link=\"(.*?)\">"), "<a href=\"$1\">")
        ?.replace(Regex("<color=(.*?)>"), "<font color=\"$1\">")
        ?.replace("</color>", "</font>")
        ?.replace("</link>", "</a>")
}

/**
 * 字符串转换成富文本, 并将其中的 URLSpan 替换为 LinkSpan
 */
fun String?.htmlText(): CharSequence {
    if (this == null) {
        return ""
    }
    val span: CharSequence = Html.fromHtml(this)
    val spannable = SpannableString(span)
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach {
        val startPos = spannable.getSpanStart(it)
        val endPos = spannable.getSpanEnd(it)
        // The old span is removed before the replacement covers the same start and end, so each
        // link carries only a LinkSpan.
        spannable.removeSpan(it)
        spannable.setSpan(LinkSpan(it.url, false),
            startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return spannable
}

fun <T : CharSequence?> T.useSystemBrowser(): T {
    if (this == null) {
        return this
    }
    // Only a SpannableString, such as htmlText's result, is rewritten in place; other
    // CharSequences come back unchanged.
    if (this !is SpannableString) {
        return this
    }
    // 替换URLSpan跳转方式
    this.getSpans(0, this.length, URLSpan::class.java).forEach {
        val startPos = this.getSpanStart(it)
        val endPos = this.getSpanEnd(it)
        this.removeSpan(it)
        this.setSpan(LinkSpan(it.url, true),
            startPos, endPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return this
}
