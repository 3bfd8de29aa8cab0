/*
 * IGNORE exposes the IgnoreAuth singleton as a static field for Java callers, so identity
 * comparisons against it hold.
 */
package com.dalmeto.bfflogin.login_type

/**
 * What a login type's requestAuth hands back: [OAuth], [UnionAuth], [ErrorAuth] or [IGNORE].
 */
abstract class AuthResult {
    companion object {
        /** The login type took over the flow itself; nothing more to do. */
        @JvmField
        val IGNORE: AuthResult = IgnoreAuth
    }
}
