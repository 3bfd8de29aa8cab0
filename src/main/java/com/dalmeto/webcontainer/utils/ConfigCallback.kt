/*
 * Two notifications with no arguments, one for a finished page and one for an error.
 */
package com.dalmeto.webcontainer.utils

interface ConfigCallback {
    fun onPageFinished()
    fun onError()
}
