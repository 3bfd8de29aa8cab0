/*
 * Builds a CharSequence by filling a RichTextScope in block and then calling build.
 */
package com.dalmeto.sdk.util.text

fun richText(block: RichTextScope.() -> Unit): CharSequence = RichTextScope().apply(block).build()
