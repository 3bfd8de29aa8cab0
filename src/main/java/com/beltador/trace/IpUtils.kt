package com.beltador.trace

import java.net.InetAddress
import java.net.UnknownHostException

/**
 * 获取域名、IP地址
 */
object IpUtils {

    @JvmStatic
    fun parse(host: String): IpResult {
        var ipResult: IpResult?
        try {
            val startTime = System.nanoTime()
            val address = InetAddress.getByName(host)
            val endTime = System.nanoTime()
            val time = endTime - startTime
            val name = address.hostName
            val ip = address.hostAddress
            // Nanoseconds to milliseconds: 2,500,000 ns gives 2.5.
            ipResult = IpResult(name, ip, time / 1000000f)
        } catch (e: UnknownHostException) {
            ipResult = IpResult(host, "0.0.0.0", -1f)
        }

        return ipResult!!
    }

}
