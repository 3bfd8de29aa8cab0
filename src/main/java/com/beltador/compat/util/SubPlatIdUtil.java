/*
 * Parses getSubPlatId from the DALREMEX instance as an int. Any exception, such as a null or
 * non-numeric value, is printed and results in 0.
 */
package com.beltador.compat.util;

import com.beltador.gamelib.DALREMEX;

public class SubPlatIdUtil {
    public static int getSubPlatIdInt() {
        try {
            return Integer.parseInt(DALREMEX.getInstance().getSubPlatId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
