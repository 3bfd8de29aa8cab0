/*
 * Starts the isEmulator device route through PCRouter with no params. The method returns nothing,
 * so any result has to arrive by another path.
 */
package com.beltador.gamelib.proguard;

import com.beltador.gamelib.PCRouter;

/**
 * Legacy route handlers; each passes its route on through {@link PCRouter#route}.
 */
public class EmulatorDetectUtils {

    public static void emulatorDetect() {
        PCRouter.route("papersdk://api/device/isEmulator", null);
    }
}
