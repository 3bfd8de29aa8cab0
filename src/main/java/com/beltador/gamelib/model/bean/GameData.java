/*
 * Role data that adds a numeric form of the zone id to RoleInfo.
 */
package com.beltador.gamelib.model.bean;

import com.dalmeto.user.api.bean.RoleInfo;

/**
 * Role data the game submits (papersdk://api/account/submitdata).
 */
public class GameData extends RoleInfo {

    /**
     * The zone id as a number, 0 when it is not one.
     */
    public int getZoneIdInt() {
        try {
            // "12" gives 12. "a1", a value too large for an int, or a null id all throw
            // NumberFormatException and give 0.
            return Integer.parseInt(getZoneId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
