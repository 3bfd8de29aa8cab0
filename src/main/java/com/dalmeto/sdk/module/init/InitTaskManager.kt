/*
 * Registers init tasks as vertices of a string graph, with an edge from each dependency name to
 * the dependent task. It keeps one InitTask per name and produces a run order by reverse
 * post-order after rejecting any cycle.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.dag.DagDepthFirstOrder
import com.dalmeto.sdk.dag.Digraph
import com.dalmeto.sdk.dag.DirectedCycle
import java.util.LinkedHashMap

internal object InitTaskManager {

    val graph: Digraph<String> = Digraph()

    private val taskMap: MutableMap<String, InitTask> = LinkedHashMap()

    fun get(name: String): InitTask? = taskMap[name]

    fun addTask(task: InitTask) {
        graph.addVertex(task.name)
        Ilog.d("add task: $task")
        // Each dependency adds an edge from that dependency to this task. For example, task "b"
        // depending on "a" adds a→b, so the reverse post-order puts a before b.
        task.depends.forEach {
            graph.addEdge(it, task.name)
        }

        // the first task registered under a name is kept; later ones only replace its listeners
        taskMap.getOrPut(task.name) { task }.also {
            it.listener = task.listener ?: it.listener
            it.asyncListener = task.asyncListener ?: it.asyncListener
        }
    }

    /**
     * Throws SdkException naming the cycle path if the dependencies form a loop.
     */
    fun getRevertPostOrder() : Iterable<String> {
        val cycle = DirectedCycle(graph)
        if (cycle.hasCycle) {
            throw SdkException("cycle depends occur on path: ${cycle.cycle}")
        }
        val dfs = DagDepthFirstOrder(graph)
        return dfs.revertPostOrder()
    }
}
