/*
 * Keeps a process-wide FIFO list of activity names; every function except the getter locks on the
 * list itself.
 */
package com.beltador.lysk.cloud.cn.deeplink

import java.util.LinkedList

private val activityNameQueue = LinkedList<String>()

/**
 * Returns the shared list itself, without locking.
 */
fun getActivityNameQueue(): LinkedList<String> {
    return activityNameQueue
}

fun offerActivityName(name: String) {
    synchronized(activityNameQueue) {
        activityNameQueue.offer(name)
    }
}

fun removeActivityName(name: String): String? {
    synchronized(activityNameQueue) {
        val iter = activityNameQueue.iterator()
        while (iter.hasNext()) {
            if (iter.next() == name) {
                iter.remove()
                return name
            }
        }
        return null
    }
}

/**
 * Matches by substring, so "Main" matches "com.x.MainActivity"; an empty name always gives false.
 */
fun isActivityNameInQueue(name: String): Boolean {
    return synchronized(activityNameQueue) {
        if (name.isEmpty()) {
            return@synchronized false
        } else {
            for (i in activityNameQueue) {
                if (i.contains(name)) return true
            }
            return@synchronized false
        }
    }
}

/**
 * True only when the list is non-empty and every entry contains DeepLinkActivity.
 */
val isDeepLinkActivityOnly: Boolean
    get() = synchronized(activityNameQueue) {
        if (activityNameQueue.isEmpty()) {
            false
        } else {
            for (i in activityNameQueue) {
                if (!i.contains("DeepLinkActivity")) return false
            }
            true
        }
    }
