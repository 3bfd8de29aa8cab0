// Stand-in for the native ICMP echo of the trace library (raw sockets are not open to the JVM).
package com.beltador.trace;

import java.io.IOException;
import java.net.InetAddress;

/**
 * One echo through InetAddress.isReachable, which uses ICMP when allowed and otherwise a TCP probe.
 */
public class IcmpEcho {

    public static final class Reply {
        public final double timeMs;
        /** isReachable does not give the reply's TTL; this is the usual initial one. */
        public final int ttl = 64;

        Reply(double timeMs) {
            this.timeMs = timeMs;
        }
    }

    /**
     * The reply, or null when none came within timeoutMs.
     */
    public static Reply echo(InetAddress address, int timeoutMs) {
        long start = System.nanoTime();
        try {
            if (address.isReachable(timeoutMs)) {
                return new Reply((System.nanoTime() - start) / 1_000_000.0);
            }
        } catch (IOException ignored) {
        }
        return null;
    }
}
