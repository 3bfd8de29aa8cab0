/*
 * Builds styled text by appending pieces to one shared SpannableStringBuilder. Each text call
 * turns a RichTextAttribute block into spans that cover its whole piece before appending it. build
 * returns that live builder, not a copy, so text calls made after build still change what it
 * returned.
 */
package com.dalmeto.sdk.util.text

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

/**
 * 构建富文本
 */
class RichTextScope {
    private val builder = SpannableStringBuilder()

    fun build(): CharSequence {
        return builder
    }

    fun text(
        sequence: CharSequence,
        block: RichTextAttribute.() -> Unit = {},
    ) {
        // The attribute starts fresh on each call, so styles never carry over from one piece to
        // the next; an empty block appends the text unstyled.
        builder.append(applyAttributes(sequence, RichTextAttribute().also(block)))
    }

    private fun applyAttributes(sequence: CharSequence, attribute: RichTextAttribute): CharSequence {
        // A SpannableStringBuilder argument gets its spans in place, so the caller's own object is
        // changed; any other sequence is copied first.
        val sbs = when (sequence) {
            is SpannableStringBuilder -> sequence
            else -> SpannableStringBuilder(sequence)
        }
        val length = sbs.length
        attribute.onClick?.let { onClick ->
            sbs.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The click callback receives the sequence as it was passed in, not the
                        // styled copy.
                        onClick(sequence)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        //去除下划线
                        ds.isUnderlineText = false
                    }
                },
                0,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        attribute.forground?.let { color ->
            sbs.setSpan(
                ForegroundColorSpan(color),
                0,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        attribute.background?.let { color ->
            sbs.setSpan(
                BackgroundColorSpan(color),
                0,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return sbs
    }

}
