/*
 * Breadth-first search from one source records, for each reachable vertex, its parent and hop
 * count on a shortest path. The constructor runs the whole search, so later queries only read
 * edgeTo, distTo and marked.
 */
package com.dalmeto.sdk.dag

import java.util.LinkedList

class BreadFirstSearchDirected<T>(G: Digraph<T>, s: T) {
    private val edgeTo = mutableMapOf<T, T>()
    private val distTo = mutableMapOf<T, Int>()
    private val marked = G.vertices.associateWith { false }.toMutableMap()
    init {
        bfs(G, s)
    }

    private fun bfs(digraph: Digraph<T>, s: T) {
        val queue = LinkedList<T>()
        marked[s] = true
        distTo[s] = 0
        queue.addLast(s)
        while (queue.isNotEmpty()) {
            val v = queue.removeFirst()
            digraph.adj(v)?.forEach {
                if (marked[it] == false) {
                    edgeTo[it] = v
                    // The parent was dequeued earlier, so its distance is already set; for
                    // example, s→a→b gives a distance 1 and b distance 2.
                    distTo[it] = (distTo[v] ?: 0) + 1
                    marked[it] = true
                    queue.addLast(it)
                }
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
        // Only the source has distance 0, so the walk stops there. Pushing to the front gives
        // source-first order, for example [s, a, b].
        while (distTo[curVertex] != 0 ) {
            result.push(curVertex)
            curVertex = edgeTo[curVertex]!!
        }
        result.push(curVertex)
        return result
    }
}
