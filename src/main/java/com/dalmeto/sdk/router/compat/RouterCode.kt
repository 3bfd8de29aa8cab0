/*
 * Holds the integer result codes used in router responses: 0 for success, negative values for
 * failures such as cancel, parameter, network, file, permission and debounce errors, and two
 * positive codes for token expiry and client configuration change.
 */
package com.dalmeto.sdk.router.compat

object RouterCode {
    const val SUCCESS = 0
    const val FAILED = -1

    const val CANCEL = -2
    const val APP_UNINSTALL = -3
    const val PARAM_ERROR = -4
    const val NO_GUEST = -5
    const val ALREADY_LOGIN = -6
    const val CAN_TAKEOVER = -7
    const val BEEN_TAKEOVER = -8
    const val UNSUPPORTED = -9

    const val ANTI_CHARGE_FAILED = -10
    const val ANTI_GUEST_CHARGE_FAILED = -11

    const val NETWORK_ERROR = -12
    const val NETWORK_TIMEOUT = -13
    const val UNINITIALIZED = -14
    const val KEY_NOT_CONFIG = -15	//参数key未设置
    const val PERMISSION_UNSUPPORTED = -16	//暂未获取文件读写权限

    const val FILE_NOT_EXIST = -17
    const val FILE_TOO_LARGE = -18
    const val FILE_READ_ERROR = -19
    const val CHANNEL_ERROR = -20
    const val DEBOUNCE = -21	//操作太频繁，防抖

    const val TOKEN_EXPIRED = 1013
    const val CLIENT_CONFIG_CHANGED = 2201
}
