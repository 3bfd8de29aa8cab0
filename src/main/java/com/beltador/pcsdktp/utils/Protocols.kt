package com.beltador.pcsdktp.utils

import android.text.SpannableStringBuilder
import android.view.ViewTreeObserver
import android.widget.TextView
import java.util.Stack

/**
 * Inserts line breaks wherever the accumulated width of a line exceeds the
 * available text width. Break positions are collected in a Stack and inserted
 * from the end so earlier offsets stay valid.
 */
fun TextView.prettyBreakText() {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed first so this runs once; setText below triggers another layout pass that
            // would break the text again.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            prettyBreakTextDirect()
        }
    })
}

fun TextView.prettyBreakTextDirect() {
    val str: CharSequence = text
    val ssb: SpannableStringBuilder = SpannableStringBuilder.valueOf(str)
    val space: Float = (measuredWidth - paddingLeft - paddingRight).toFloat()
    var textLen = 0f
    var text: Char
    val insertPos: Stack<Int> = Stack()
    for (i in 0 until str.length) {
        text = str.get(i)
        if (text == '\n') {
            textLen = 0f
            continue
        }
        val newLen: Float = paint.measureText(str, i, i + 1)
        textLen += newLen
        if (textLen > space) {
            // The overflowing character opens the new line, so its width carries over.
            textLen = newLen
            insertPos.push(i)
            println(".........." + text)
        }
    }
    // Highest offsets pop first, so each insert leaves the lower offsets valid.
    while (!insertPos.isEmpty()) {
        ssb.insert(insertPos.pop(), "\n")
    }
    setText(ssb)
}
