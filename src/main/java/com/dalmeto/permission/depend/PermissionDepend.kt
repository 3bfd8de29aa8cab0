/*
 * A global slot, so callers must check lifeCycle for null before they register.
 */
package com.dalmeto.permission.depend

/**
 * An optional lifecycle helper; null unless a host sets one.
 */
object PermissionDepend {
    var lifeCycle: ILifeCycleHelper? = null
}
