/*
 * Directed graph kept as adjacency sets in a TreeMap, so vertices and toString follow the
 * comparator's order, or natural order when none is given.
 */
package com.dalmeto.sdk.dag

import java.util.TreeMap

class Digraph<T>(comparator: Comparator<T>? = null) {
    // number of vertices in this digraph
    var V = 0
        private set
    // number of edges in this digraph
    var E = 0
        private set

    private var adj = TreeMap<T, MutableSet<T>>(comparator)

    /**
     * This is a live view of the map's keys, so it reflects vertices added later.
     */
    val vertices: Iterable<T> = adj.keys

    fun contains(v: T) = adj.containsKey(v)

    fun addVertex(v: T) {
        addVertexIfNeed(v)
    }

    fun addEdge(v: T, w: T) {
        addVertexIfNeed(v)
        addVertexIfNeed(w)
        // Both ends were just added if absent, so this lookup is never null.
        adj[v]!!.add(w)
        E++
    }

    private fun addVertexIfNeed(v: T) {
        if (contains(v)) {
            return
        }
        adj[v] = mutableSetOf()
        V++
    }

    fun set(v: T, w: T) {
        addEdge(v, w)
    }

    fun set(v: T, w: Iterable<T>) {
        w.forEach {
            addEdge(v, it)
        }
    }

    /**
     * Returns null for a vertex that was never added.
     */
    fun adj(v: T): Iterable<T>? = adj[v]

    override fun toString(): String {
        return adj.map {
            "${it.key}: ${it.value.joinToString(" ")}"
        }.joinToString("\n")
    }
}
