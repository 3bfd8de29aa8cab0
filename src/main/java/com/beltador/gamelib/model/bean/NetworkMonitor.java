/*
 * Holds the enum of network check kinds.
 */
package com.beltador.gamelib.model.bean;

public class NetworkMonitor {

    /**
     * How a network check is made; value is the client config's monitorType.
     */
    public enum MonitorType {
        PING(1), CDN(2), TELNET(3);

        /**
         * The numeric code that is matched against the config value. Each constant carries its own
         * value, so reordering them is harmless.
         */
        public final int value;

        MonitorType(int value) {
            this.value = value;
        }
    }
}
