package com.dalmeto.sdk.cloud.dialog

/**
 * desc    : 描述该结构属于 DSL 结构
 */
@DslMarker
annotation class CDialogDsl
