/*
 * Wraps a failure and keeps it as the cause; Util.source unwraps it again.
 */
package com.dalmeto.oaid

class OaidException(cause: Throwable) : Exception(cause)
