/*
 * A single shared slot: a new request overwrites any callback that is still waiting.
 */
package com.dalmeto.permission

/**
 * Holds the callback of the pending request (code 1121) until the activity reports its result.
 */
object TransferStation {
    var permissionCallback: IPermissionGrantCallback? = null
}
