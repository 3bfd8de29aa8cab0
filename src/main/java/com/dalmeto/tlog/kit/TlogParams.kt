package com.dalmeto.tlog.kit

/**
 * 一条tlog: 表名, 事件, 字段, 应用([TlogApp.value]), 格式([TlogFormat.value])
 */
data class TlogParams(
    val name: String,
    val partEvent: String,
    val parameters: Map<String, Any?>,
    val app: String,
    val format: String
)
