/*
 * Wraps one init callback (plain, suspend, or callback-style) together with a name and a
 * dependency list taken from a Task annotation. When no annotation is found, the name is built
 * from the callback's identity instead. Each constructor fills exactly one of listener or
 * asyncListener. Plain and suspend lambdas are wrapped in LambdaListener and LambdaAsyncListener.
 * Callback-style listeners are wrapped in AsyncInit4CallbackListenerImpl.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.service.InitService.AsyncInit4CallbackListener
import com.dalmeto.sdk.core.service.InitService.AsyncInitListener
import com.dalmeto.sdk.core.service.InitService.OnInitListener

internal class InitTask {

    val name: String

    val depends: Array<String>

    var asyncListener: AsyncInitListener? = null

    var listener: OnInitListener? = null

    val msg: String

    companion object {
        /**
         * The lookup order is: first a Task on the class itself, then the first declared method
         * carrying one. For anonymous classes it then tries the method the object was created in,
         * and then walks outward through enclosing classes. It stops after checking the first
         * enclosing class that is not anonymous.
         */
        private fun parseTaskAnnotation(obj: Any): Task? {
            // class annotation
            for (annotation in obj.javaClass.declaredAnnotations) {
                if (annotation is Task) {
                    return annotation
                }
            }
            // method annotation
            var task: Task? = null
            for (m in obj.javaClass.declaredMethods) {
                task = m.getAnnotation(Task::class.java)
                if (task != null) {
                    break
                }
            }
            if (task != null) {
                return task
            }
            // anonymous object: look at the method it was created in
            if (obj.javaClass.isAnonymousClass) {
                val enMethod = obj.javaClass.enclosingMethod
                task = enMethod?.getAnnotation(Task::class.java)
                if (task != null) {
                    return task
                }
                // no method annotation, try to enclosing class
                var c: Class<*>? = obj.javaClass
                while (c?.isAnonymousClass == true) {
                    c = c.enclosingClass
                    task = c?.getAnnotation(Task::class.java)
                    if (task != null) {
                        return task
                    }
                }
            }
            return null
        }
    }

    constructor(listener: OnInitListener) {
        val task = parseTaskAnnotation(listener)
        // Without an annotation, the name is listener.toString(). Two listeners therefore share a
        // name, and are merged in InitTaskManager, only if their toString results match.
        this.name = task?.name ?: listener.toString()
        this.depends = task?.depends ?: arrayOf()
        this.listener = listener
        this.msg = listener.javaClass.toString()
    }

    constructor(onInit: (Map<String, Any>) -> Unit) {
        var task: Task? = null
        // Lambdas are only checked for Task on their declared methods; the class-level and
        // enclosing-scope lookups of parseTaskAnnotation are not used here.
        for (m in onInit.javaClass.declaredMethods) {
            task = m.getAnnotation(Task::class.java)
            if (task != null) {
                break
            }
        }
        // The fallback name is the lambda class name plus "@" plus the hex identity hash. For
        // example, an identity hash of 255 gives a name ending in "@ff". This keeps distinct
        // lambda instances apart.
        this.name = task?.name ?: (onInit.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(onInit)))
        this.depends = task?.depends ?: arrayOf()
        this.listener = LambdaListener(onInit)
        this.msg = onInit.javaClass.toString()
    }

    constructor(onInit: suspend (Map<String, Any>) -> Unit) {
        var task: Task? = null
        for (m in onInit.javaClass.declaredMethods) {
            task = m.getAnnotation(Task::class.java)
            if (task != null) {
                break
            }
        }
        this.name = task?.name ?: (onInit.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(onInit)))
        this.depends = task?.depends ?: arrayOf()
        this.asyncListener = LambdaAsyncListener(onInit)
        this.msg = onInit.javaClass.toString()
    }

    constructor(listener: AsyncInitListener) {
        val task = parseTaskAnnotation(listener)
        this.name = task?.name ?: listener.toString()
        this.depends = task?.depends ?: arrayOf()
        this.asyncListener = listener
        this.msg = listener.javaClass.toString()
    }

    constructor(listener: AsyncInit4CallbackListener) {
        val task = parseTaskAnnotation(listener)
        this.name = task?.name ?: listener.toString()
        this.depends = task?.depends ?: arrayOf()
        // The callback-style listener is adapted and stored in asyncListener, the same field as
        // the other async kinds.
        this.asyncListener = AsyncInit4CallbackListenerImpl(listener)
        this.msg = listener.javaClass.toString()
    }



    var isCompleted: Boolean = false

    override fun toString(): String {
        return "InitTask(name='$name', depends=${depends.contentToString()}, sync=$listener, async=$asyncListener, msg='$msg')"
    }


}
