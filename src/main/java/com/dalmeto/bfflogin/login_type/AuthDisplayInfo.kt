/*
 * Subclasses supply the three values, and the companion's obtain builds one from two resource ids.
 */
package com.dalmeto.bfflogin.login_type

/**
 * How a login type shows in the type row: icon and description are resource ids.
 */
abstract class AuthDisplayInfo {
    abstract val enable: Boolean
    abstract val icon: Int
    abstract val description: Int

    companion object {
        /**
         * obtain passes true as the first argument on every call, whatever icon and description it
         * is given.
         */
        @JvmStatic
        fun obtain(icon: Int, description: Int): AuthDisplayInfo = ObtainedAuthDisplayInfo(true, icon, description)
    }
}
