/*
 * Depth-first traversal records preorder and postorder once, in the constructor. It restarts from
 * each still-unmarked vertex in the graph's vertex order, so every vertex is visited.
 */
package com.dalmeto.sdk.dag

import java.util.LinkedList

class DagDepthFirstOrder<T>(G: Digraph<T>) {
    private val preOrder = LinkedList<T>()
    private val postOrder = LinkedList<T>()
    private val marked = mutableMapOf<T, Boolean>()
    init {
        G.vertices.forEach {
            if (marked[it] != true) {
                dfs(G, it)
            }
        }
    }

    private fun dfs(g: Digraph<T>, v: T) {
        marked[v] = true
        preOrder.add(v)
        g.adj(v)?.forEach {
            if (marked[it] != true) {
                dfs(g, it)
            }
        }
        postOrder.add(v)
    }

    fun postOrder(): Iterable<T> {
        return postOrder
    }

    /**
     * Pushing each postorder vertex to the front reverses the order; for a→b, postorder [b, a]
     * becomes [a, b], which is a topological order when the graph is acyclic.
     */
    fun revertPostOrder(): Iterable<T> {
        val result = LinkedList<T>()
        postOrder.forEach {
            result.push(it)
        }
        return result
    }

    fun preOrder(): Iterable<T> {
        return preOrder
    }
}
