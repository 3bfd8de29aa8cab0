/*
 * Passes an auth login result straight to the PCUser singleton for compat callers.
 */
package com.beltador.compat;

import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.AuthLoginResult;

public class PCUserCompat {

    public static void setAuthLoginData(AuthLoginResult result) {
        PCUser.getInstance().setAuthLoginData(result);
    }
}
