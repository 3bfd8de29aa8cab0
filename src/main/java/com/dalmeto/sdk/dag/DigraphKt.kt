/*
 * Makes root reach every vertex that has no incoming edge. It snapshots the vertices, removes
 * every edge target and root from the snapshot, then adds an edge from root to each vertex left.
 */
@file:JvmName("DigraphKt")

package com.dalmeto.sdk.dag

fun <T> Digraph<T>.setRootVertex(root: T) {
    val partialRoot = vertices.toMutableSet().apply {
        vertices.forEach {
            adj(it)?.run {
                removeAll(this)
            }
        }
        remove(root)
    }
    partialRoot.forEach {
        addEdge(root, it)
    }
}
