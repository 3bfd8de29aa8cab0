/*
 * Shared helpers for JSON conversion with Gson, access to the app context, identifier validity
 * checks and launching work on IO-dispatched coroutines.
 */
package com.dalmeto.sdk.risk.util

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.bff.internal.GsonUtil
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.internal.RiskCoroutineExceptionHandler
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.ProcessUtil
import com.dalmeto.sdk.util.Strings
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private val gsonBuilder = GsonUtil.gson.newBuilder()
fun Any?.getJson(): String {
    return getGson().toJson(this)
}

fun getGson(): Gson {
    return gsonBuilder.create()
}

/**
 * A String value is taken as JSON already; when T is String the JSON text itself is returned, so
 * convert<String>(5) gives "5"; a parse failure is logged and yields null.
 */
inline fun <reified T> convert(value: Any?): T? {
    val json = if (value is String) value else value.getJson()
    if (T::class == String::class) {
        return json as T
    }
    return try {
        getGson().fromJson<T>(json, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        RcLog.w(throwable = e)
        null
    }
}

private val BAD_ID_REGEX = Regex("[0-]+")

fun getContext(): Context {
    return context
}
fun getTopActivity(): Activity?  {
    return topActivity
}

fun getMainProcess(): Boolean  {
    return ProcessUtil.getMainProcess()
}

fun TypeFactory<String>.effectiveId(): String? {
   return create().let {
        if (it == null || !isEffectiveId(it)) null else it
    }
}
/**
 * Lowercases the id and rejects "null", "unknown", "bnull" and anything made only of zeros and
 * hyphens, such as "0000-0000".
 */
fun isEffectiveId(id: String?): Boolean {
    id ?: return false
    Strings.lowercase(id).let {
        return if (it == "null" || it.matches(BAD_ID_REGEX) || it == "unknown" || it == "bnull") {
            false
        } else
            true
    }
}

/** 获取协程的上下文  */
val riskContext: CoroutineContext
    get() = Dispatchers.IO + RiskCoroutineExceptionHandler()

/** 协程作用域  */
val riskScope: CoroutineScope
    get() = CoroutineScope(riskContext)

/**
 * Each call reads riskScope, whose getter builds a new scope, so launched blocks share no parent
 * job and are not cancelled together.
 */
fun riskScope(block: suspend CoroutineScope.() -> Unit) {
    riskScope.launch {
        block()
    }
}
