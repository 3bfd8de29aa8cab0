/*
 * Holds the target and OS SDK levels; both stay 0 until set.
 */
package com.dalmeto.permission.model

class OSInfo {
    var androidTargetSdkVersion: Int = 0
    var androidOsSdkInt: Int = 0
}
