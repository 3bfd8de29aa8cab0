/*
 * Stateless singleton AuthResult that backs AuthResult.IGNORE.
 */
package com.dalmeto.bfflogin.login_type

object IgnoreAuth : AuthResult()
