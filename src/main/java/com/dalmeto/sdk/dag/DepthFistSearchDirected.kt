/*
 * Recursive depth-first search from s stores in edgeTo the tree edge by which each vertex was
 * first reached, and pathTo follows these links back to s.
 */
package com.dalmeto.sdk.dag

import java.util.LinkedList

class DepthFistSearchDirected<T>(G: Digraph<T>, s: T) {
    private val edgeTo = mutableMapOf<T, T>()
    private val marked = G.vertices.associateWith { false }.toMutableMap()
    private val s = s
    init {
        dfs(G, s)
    }

    private fun dfs(digraph: Digraph<T>, s: T) {
        marked[s] = true
        digraph.adj(s)?.forEach {
            if (marked[it] == false) {
                edgeTo[it] = s
                dfs(digraph, it)
            }
        }
    }

    fun hasPathTo(v: T): Boolean = marked[v] == true

    fun pathTo(v: T): Iterable<T> {
        if (!hasPathTo(v)) {
            return emptyList()
        }
        val result = LinkedList<T>()
        var curVertex: T = v
        // Every reachable vertex except s has an edgeTo entry, so the walk ends at s, which is
        // then pushed so the path starts there.
        while ( curVertex != s ) {
            result.push(curVertex)
            curVertex = edgeTo[curVertex]!!
        }
        result.push(s)
        return result
    }
}
