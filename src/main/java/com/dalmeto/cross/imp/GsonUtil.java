/*
 * Serialises any object to JSON through one Gson instance shared by all callers.
 */
package com.dalmeto.cross.imp;

import com.google.gson.Gson;

class GsonUtil {
    private static final Gson GSON = new Gson();

    static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
