/*
 * Wraps the permission library calls and fills in the context from
 * DALREMEX.getInstance().getContext(), so callers need not pass one. Both calls depend on that
 * context being set when they run.
 */
package com.beltador.gamelib.utils;

import com.beltador.gamelib.DALREMEX;
import com.dalmeto.permission.model.PermissionInfo;

/**
 * Legacy, context-free entry of {@link com.dalmeto.permission.PermissionUtils}.
 */
public class PermissionUtils {

    public static PermissionInfo getPermissionInfo(String permission) {
        return com.dalmeto.permission.PermissionUtils.getPermissionInfo(DALREMEX.getInstance().getContext(), permission);
    }

    public static void setRequests(String... permissions) {
        com.dalmeto.permission.PermissionUtils.setRequests(DALREMEX.getInstance().getContext(), permissions);
    }
}
