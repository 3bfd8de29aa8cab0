/*
 * Adapts values to TypeFactory: an existing factory passes through by an unchecked cast, other
 * values become fixed factories, and typeFactory reruns its lambda on every create.
 */
package com.dalmeto.sdk.bff

fun <T> T.toTypeFactory(): TypeFactory<T> {
    if (this is TypeFactory<*>) return this as TypeFactory<T>
    return FixedValueFactory(this)
}

fun <T> T.toTypeFactory2(): TypeFactory<T> {
    if (this is TypeFactory<*>) return this as TypeFactory<T>
    return FixedValueFactory(this)
}

inline fun <reified T> typeFactory(crossinline block: () -> T): TypeFactory<T> {
    return object : TypeFactory<T> {
        override fun create(): T {
            return block()
        }
    }
}
