/*
 * Resolves a host name once, then sends count ICMP echo requests in sequence through IcmpEcho.
 * Each reply goes to the optional listener, and the reply times are folded into one PingResult.
 */
package com.beltador.trace

import java.net.InetAddress
import java.net.UnknownHostException

object Trace {

    interface OnRecvIcmp {
        fun onReceived(size: Int, ip: String, seq: Int, ttl: Int, timeMs: Double)
    }

    private const val PACKET_SIZE = 64
    private const val TIMEOUT_MS = 1000

    /**
     * Sends count echo requests to dest, one after another, telling each reply to listener.
     */
    @JvmStatic
    fun ping(dest: String, listener: OnRecvIcmp?, count: Int): PingResult {
        val address = try {
            InetAddress.getByName(dest)
        } catch (e: UnknownHostException) {
            return PingResult(dest, "0.0.0.0", 0.0, 0.0, 0.0, 100)
        }
        val ip = address.hostAddress ?: ""
        val times = ArrayList<Double>(count)
        for (seq in 1..count) {
            // A null reply skips only this sequence number, so the listener can see gaps such as 1
            // then 3.
            val reply = IcmpEcho.echo(address, TIMEOUT_MS) ?: continue
            times.add(reply.timeMs)
            listener?.onReceived(PACKET_SIZE, ip, seq, reply.ttl, reply.timeMs)
        }
        // The percent is a truncated integer: 3 sent with 1 reply gives 2*100/3 = 66, and a count
        // of 0 skips the loop and reports 0.
        val lost = if (count > 0) (count - times.size) * 100 / count else 0
        return PingResult(
            address.hostName, ip,
            if (times.isEmpty()) 0.0 else times.average(),
            times.minOrNull() ?: 0.0,
            times.maxOrNull() ?: 0.0,
            lost
        )
    }
}
