/*
 * Reads values out of nested map and list structures by path strings, and builds such structures.
 * splitPath turns a path into name and index segments, and evaluatePath walks them one step at a
 * time. The typed accessors then convert the final value through convert. The builders produce
 * maps and lists that json can serialize.
 */
package com.dalmeto.sdk.util.gson

/**
 * Dots and both brackets all act as separators.
 */
private val regex = Regex("[.\\[\\]]")

inline fun <reified T : Any> Map<String, Any?>?.path(
    keys: String,
): T? = this.evaluatePath(*splitPath(keys).toTypedArray())?.convert()

fun Any?.evaluatePath(
    vararg paths: Any,
): Any? {
    var cur: Any? = this
    paths
        .map { p ->
            if (p is String||p is Int) return@map p
            // Other segment types are turned into text, and numeric text becomes an index.
            p.toString().let { it.toIntOrNull() ?: it }
        }
        .forEach { seg: Any ->
            cur ?: return null
            cur =
                when (seg) {
                    is String -> {
                        cur.convert<Map<String, *>>()?.get(seg)
                    }

                    // Numeric segments index lists, falling back to a map key.
                    is Int -> {
                        // A null here (not a list, index out of range, or a null element) retries
                        // the segment as a map key, so {"0": x} with segment 0 gives x.
                        when (val listVal = cur.convert<List<Any>>()?.getOrNull(seg)) {
                            null -> cur.convert<Map<String, *>>()?.get(seg.toString())
                            else -> listVal
                        }
                    }

                    else -> return null
                }
        }

    return cur
}

fun splitPath(
    path: String
): List<Any> {
    // "a.b[0].c" splits into a, b, 0, "", c; the empty piece is dropped, giving [a, b, 0, c].
    return path.split(regex).filter { it.isNotEmpty() }.map { it.toIntOrNull() ?: it }
}

fun jsonOf(
    vararg pairs: Pair<String, Any?>,
): Map<String, Any?> {
    val map: MutableMap<String, Any?> = mutableMapOf()
    // A later duplicate key overwrites an earlier one, while insertion order is kept.
    pairs.forEach { (k, v) -> map[k] = v }
    return map
}

fun jsonStringOf(
    vararg pairs: Pair<String, Any?>,
): String {
    return jsonOf(*pairs).json
}

fun jsonArrayOf(
    vararg values: Any?,
): List<Any?> {
    val list: MutableList<Any?> = mutableListOf()
    values.forEach { v -> list.add(v) }
    return list
}

/**
 * The typed accessors share this walk; a null map, a missing step or a failed conversion each
 * yield null.
 */
fun Map<String, Any?>?.string(
    key: String,
): String? = this.evaluatePath(*splitPath(key).toTypedArray())?.convert()

fun Map<String, Any?>?.int(
    key: String,
): Int? = this.evaluatePath(*splitPath(key).toTypedArray())?.convert()

fun Map<String, Any?>?.long(
    key: String,
): Long? = this.evaluatePath(*splitPath(key).toTypedArray())?.convert()

fun Map<String, Any?>?.float(
    key: String,
): Float? = this.evaluatePath(*splitPath(key).toTypedArray())?.convert()

fun Map<String, Any?>?.double(
    key: String,
): Double? = this.evaluatePath(*splitPath(key).toTypedArray())?.convert()

fun Map<String, Any?>?.integer(
    key: String
): Int? {
    return this.evaluatePath(*splitPath(key).toTypedArray())?.convert<Int>()
}

fun Map<String, Any?>?.bool(
    key: String
): Boolean? = this.evaluatePath(*splitPath(key).toTypedArray())?.convert()
