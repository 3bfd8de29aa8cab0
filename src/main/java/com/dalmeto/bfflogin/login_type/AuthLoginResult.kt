/*
 * An AuthResult that carries an account type and a raw JSON string.
 */
package com.dalmeto.bfflogin.login_type

data class AuthLoginResult(
    val accountType: Int,
    val json: String
) : AuthResult()
