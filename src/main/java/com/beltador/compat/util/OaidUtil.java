/*
 * Returns the string saved under the preference key tlog_oaid, or null if nothing is stored.
 */
package com.beltador.compat.util;

import com.beltador.gamelib.PCPrefer;

public class OaidUtil {
    public static String getOaid() {
        return PCPrefer.getString("tlog_oaid", null);
    }

}
