/*
 * A failed AuthResult with a code and optional info, which is null by default.
 */
package com.dalmeto.bfflogin.login_type

data class ErrorAuth @JvmOverloads constructor(
    val code: Int,
    val info: CharSequence? = null
) : AuthResult()
