/*
 * Depth-first search over every vertex that stops at the first directed cycle. onStack marks the
 * current recursion path, and an edge back to a vertex on that path closes a cycle, which is
 * rebuilt from edgeTo into cycle.
 */
package com.dalmeto.sdk.dag

import java.util.LinkedList

class DirectedCycle<T>(G: Digraph<T>) {
    var cycle: Iterable<T>? = null
        private set
    var hasCycle = false
        private set
    private val onStack = mutableMapOf<T, Boolean>()
    private val edgeTo = mutableMapOf<T, T>()
    private val marked = G.vertices.associateWith { false }.toMutableMap()

    init {
        onStack.putAll(marked)
        //catch not reachable vertex
        G.vertices.forEach {
            if (marked[it] != true && cycle == null) {
                dfs(G, it)
            }
        }
    }

    private fun dfs(digraph: Digraph<T>, s: T) {
        onStack[s] = true
        marked[s] = true
        digraph.adj(s)?.forEach {
            // This non-local return ends the call once a cycle is found, skipping the remaining
            // neighbours.
            if (hasCycle) {
                return
            }
            if (marked[it] == false) {
                edgeTo[it] = s
                dfs(digraph, it)
            } else if (onStack[it] == true) {
                val result = LinkedList<T>()
                var curVertex: T = s
                // cycle must start from a vertex that also as pushed to stack as it's the only way of start a new dfs
                while (curVertex != it) {
                    result.push(curVertex)
                    curVertex = requireNotNull(edgeTo[curVertex])
                }
                result.push(it)
                // For path it→x→s and edge s→it, result is [s, it, x, s], closed at s; a self-loop
                // gives [s, s].
                result.push(s)
                cycle = result
                hasCycle = true
            }
        }
        // Taking s off the path means a later edge into s from another branch is not read as a
        // cycle.
        onStack[s] = false
    }
}
