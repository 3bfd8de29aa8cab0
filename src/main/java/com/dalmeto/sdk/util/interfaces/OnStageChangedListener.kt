/*
 * Told by InternalActivityLifecycleCallback when its count of started activities crosses zero.
 */
package com.dalmeto.sdk.util.interfaces

fun interface OnStageChangedListener {
    /**
     * @param front true when the app comes to the foreground, false when it goes to the background
     */
    fun onStageChanged(front: Boolean)
}
