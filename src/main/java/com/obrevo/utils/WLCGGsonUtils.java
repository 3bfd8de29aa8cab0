/*
 * One Gson instance shared by every call; Gson leaves null fields out of its output by default.
 */
package com.obrevo.utils;

import com.google.gson.Gson;

public class WLCGGsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }
}
