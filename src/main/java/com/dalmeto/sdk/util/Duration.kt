/*
 * Maps the two toast lengths to Toast's LENGTH_ constants.
 */
package com.dalmeto.sdk.util

import android.widget.Toast

enum class Duration(val value: Int) {
    SHORT(Toast.LENGTH_SHORT),
    LONG(Toast.LENGTH_LONG),
}
