/*
 * Each helper creates a Button or TextView with the receiver's context, sets its text, runs the
 * configuration block, then adds it to the receiver.
 */
@file:JvmName("DebuggableKt")

package com.dalmeto.sdk.cloud.debug

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

fun ViewGroup.Button(text: String, block: Button.() -> Unit) {
  addView(Button(context).apply {
    this.text = text
    block()
  })
}

fun ViewGroup.Text(text: String, block: TextView.() -> Unit) {
  addView(TextView(context).apply {
    this.text = text
    block()
  })
}
