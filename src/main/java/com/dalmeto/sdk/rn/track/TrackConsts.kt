/*
 * Holds the event name used when tracking a patch update check.
 */
package com.dalmeto.sdk.rn.track

val EVENT_CHECK_UPDATE = "checkPatchUpdate"
