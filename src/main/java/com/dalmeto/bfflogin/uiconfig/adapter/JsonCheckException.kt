/*
 * The vararg constructor formats with String.format, so a bad pattern or argument throws an
 * IllegalFormatException in place of this exception.
 */
package com.dalmeto.bfflogin.uiconfig.adapter

class JsonCheckException(message: String) : RuntimeException(message) {
    constructor(format: String, vararg args: Any?) : this(String.format(format, *args))
}
