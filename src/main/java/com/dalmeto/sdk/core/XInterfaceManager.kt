/*
 * Finds implementation classes named in line-based text sources and returns instances of those
 * assignable to a requested type. The first call to getInstances runs checkInit, which reads the
 * lines through lineTextEmitter into a queue and skips abstract classes and non-static inner
 * classes. getInstances then filters that queue for each type and caches the matching classes in a
 * soft-referenced map, which is rebuilt if it is collected. Each matching class yields its enum
 * constants, its static final INSTANCE value, or a new object from its no-arg constructor.
 */
package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.core.internal.InterfacesEmitterDelegate
import java.lang.ref.SoftReference
import java.lang.reflect.Modifier
import java.util.ArrayList
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue

object XInterfaceManager {
    /**
     * The soft reference lets memory pressure drop the per-type class lists; getInstances creates
     * a fresh map when get() returns null.
     */
    private var cache = SoftReference<MutableMap<Class<*>, MutableList<Class<*>>>>(mutableMapOf())
    private lateinit var classes: Queue<Class<*>>

    internal var lineTextEmitter: LineTextEmitter by InterfacesEmitterDelegate()

    @JvmStatic
    fun <T : Any> getInstances(type: Class<T>): List<T> {
        checkInit()
        val instances: MutableList<T> = ArrayList()
        var cls = cache.get()
        if (null == cls) {
            cls = mutableMapOf()
            cache = SoftReference(cls)
        }
        var set = cls[type]
        if (null == set) {
            set = ArrayList()
            // A class that implements several requested types is listed under each of them.
            classes.filter { type.isAssignableFrom(it) }.toList().let(set::addAll)
            cls[type] = set
        }

        for (cl in set) {
            if (cl.isEnum) {
                cl.enumConstants?.forEach {
                    instances.add(it as T)
                }
            } else {
                var instance: Any? = null
                try {
                    val field = cl.getField("INSTANCE")
                    // Kotlin objects expose a public static final INSTANCE field; the type check
                    // makes sure the field holds this class.
                    if (cl.isAssignableFrom(field.type)
                            && Modifier.isStatic(field.modifiers)
                            && Modifier.isFinal(field.modifiers)) {
                        field.isAccessible = true
                        instance = field.get(null)
                    }
                } catch (e: NoSuchFieldException) {
                    // no singleton field, fall back to the no-arg constructor
                } catch (e: Throwable) {
                    Clog.w(null, e)
                }
                if (instance != null && cl.isInstance(instance)) {
                    instances.add(instance as T)
                } else {
                    // Only the class list is cached, so each call builds a new object here.
                    // getConstructor needs a public no-arg constructor and otherwise throws
                    // NoSuchMethodException out of getInstances.
                    val constructor = cl.getConstructor()
                    constructor.isAccessible = true
                    val i = constructor.newInstance() as T
                    instances.add(i)
                }
            }
        }
        return instances.toList()
    }

    @JvmStatic
    private fun checkInit() {
        if (::classes.isInitialized) return
        // The queue holds at most 200 classes. add throws IllegalStateException when the queue is
        // full, and the catch below rethrows it as SdkException.
        classes = ArrayBlockingQueue(200)
        lineTextEmitter.emit(LineTextReceiver { i: Int, s: String?, path: String ->
            val name: String = XSpiUtil.parseText(s) ?: return@LineTextReceiver
            try {
                val c = Class.forName(name)
                if (Modifier.isAbstract(c.modifiers)) {
                    Clog.w("$path:$i $s is abstract, can't be instantiated")
                    return@LineTextReceiver
                }
                if (null != c.enclosingClass && !Modifier.isStatic(
                                c.modifiers)) {
                    Clog.w("$path:$i $s is inner class, it must be static")
                    return@LineTextReceiver
                }
                this.classes.add(c)
            } catch (e: Throwable) {
                // Any load failure, such as an unknown class name, aborts loading as an
                // SdkException.
                throw SdkException(e.message, e)
            }
        })
    }

}
