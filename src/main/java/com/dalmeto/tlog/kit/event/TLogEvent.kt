/*
 * Base for log events that turns a subclass's properties into a key-value map by reflection and
 * reports that map. A lazily built index lists each non-transient property by its name and also by
 * its MapTo key. The get and set operators use this index and fall back to a private extra map for
 * unknown keys. toMap reads every indexed property, overlays the extra entries and drops nulls.
 * sendLog wraps the result in TlogParams and passes it to reportStrategy.
 */
package com.dalmeto.tlog.kit.event

import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.tlog.kit.TlogApp
import com.dalmeto.tlog.kit.TlogFormat
import com.dalmeto.tlog.kit.TlogParams
import com.dalmeto.tlog.kit.TlogReportStrategy
import com.dalmeto.tlog.kit.annotation.MapTo
import java.lang.reflect.Modifier
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField

/**
 * tlog事件的基类，定义了sendLog方法上报数据
 */
open class TLogEvent {

    private val extra: MutableMap<String, Any?> = mutableMapOf()

    @Transient
    open val reportStrategy: TlogReportStrategy = TlogReportStrategy.Default_2
    /**
     * 根据@MapTo构建属性和key映射的map
     */
    private val propMap: Map<String, KProperty<*>> by lazy {
        this::class.memberProperties
            .filter {
                // A property without a backing field, such as a computed getter, makes building
                // the index throw.
                val field = it.javaField ?: throw UnsupportedOperationException("Unsupported kotlin property '$it' without java field")
                !Modifier.isTransient(field.modifiers)
            }
            .map {
                val map = mutableMapOf<String, KProperty<*>>()
                map[it.name] = it
                val to = it.annotations.filterIsInstance<MapTo>().firstOrNull()
                if (to != null) {
                    // An annotated property is indexed twice. For example, code is listed under
                    // both code and eventValue6.
                    map[to.field] = it
                }
                map
            }
            .fold(mutableMapOf<String, KProperty<*>>()) { acc, map ->
                acc += map
                acc
            }.toMap()
    }

    operator fun get(key: String): Any? {
        val property = propMap[key]
        return if (property == null) extra[key] else property.getter.call(this)
    }

    operator fun set(key: String, value: Any?) {
        // A known mutable property is set by reflection, so a value of the wrong type fails at
        // call time. A read-only known key throws.
        when (val property = propMap[key]) {
            null -> extra[key] = value
            is KMutableProperty<*> -> property.setter.call(this, value)
            else -> throw UnsupportedOperationException("unsurpported modifying value on a read only property ${property.name}")
        }
    }

    /**
     * 将toMap的结果转为json
     */
    fun toJson(): String {
        return toMap().json
    }

    /**
     * 对当前的所有属性做一次反射，将属性变量名作为key,值为value，
     * 涉及注解的则用注解的值替代属性变量名作为key
     */
    fun toMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        propMap.values.map {
            // An annotated property is visited twice but writes its MapTo key both times, so its
            // plain name never appears.
            map[getMapKey(it)] = it.getter.call(this)
        }

        if (extra.isNotEmpty()) {
            map.putAll(extra)
        }
        return map.filterValues { it != null }
    }

    /**
     * 批量添加属性和值
     */
    fun putAll(map: Map<String, Any?>): TLogEvent {
        map.forEach {
            set(it.key, it.value)
        }
        return this
    }

    /**
     * 发送log埋点
     */
    fun sendLog(table: String, format: TlogFormat, app: TlogApp) {
        val map = toMap()

        // The table name fills both of the first two arguments.
        val params = TlogParams(
            table,
            table,
            map,
            app.value,
            format.value
        )
        Log.d(Log.TAG + "-TLOG_KIT", params.toString())
        reportStrategy.report(params)
    }

    private fun getMapKey(property: KProperty<*>): String {
        val toMap = property.annotations.filterIsInstance<MapTo>().firstOrNull()
        return toMap?.field ?: property.name
    }
}
