/*
 * A mutable holder with a click handler and two Int styles, all unset by default.
 */
package com.dalmeto.sdk.util.text

/**
 * Styling of one part of a rich text; null leaves it out.
 */
class RichTextAttribute {
    var onClick: ((CharSequence) -> Unit)? = null
    var forground: Int? = null
    var background: Int? = null
}
