package com.dalmeto.sdk.scanlogin

/**
 * 所有回调均为空实现，请根据需求选择性地重写。
 */
open class SimpleScanLoginListener : ScanLoginListener
