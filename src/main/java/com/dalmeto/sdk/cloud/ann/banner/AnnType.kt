/*
 * Kinds of announcement, matched by the integer in the extra map's type field.
 */
package com.dalmeto.sdk.cloud.ann.banner

enum class AnnType(val value: Int) {
    TEXT(1),
    IMAGE(2)
}
