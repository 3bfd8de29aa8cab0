/*
 * Prefixes a name to form an HTTP log tag, e.g. "login" becomes "WLCG_Http_login".
 */
package com.obrevo.utils;

public class WLCGTAGUtils {

    public static String buildHttpLogTAG(String name) {
        return "WLCG_Http_" + name;
    }
}
