package com.dalmeto.sdk.cloud.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle

class SpanBuilder {

    private val sb = SpannableStringBuilder()

    fun CharSequence?.setStyles(vararg styles: SpanStyle) {
        if (this == null) return
        val item = SpannableStringBuilder(this)
        for (style in styles) {
            // Each style covers just this piece; text appended later stays unstyled because the
            // span end is exclusive. The span is wrapped, so a style used for two pieces styles both.
            item.setSpan(CharacterStyle.wrap(style.span as CharacterStyle), 0, item.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        sb.append(item)
    }

    fun build(): CharSequence {
        return SpannableStringBuilder(sb)
    }
}
