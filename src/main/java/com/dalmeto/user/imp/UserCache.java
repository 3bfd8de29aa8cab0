/*
 * Process-wide in-memory holder of the last submitted RoleInfo; volatile makes each set visible to
 * reads on other threads.
 */
package com.dalmeto.user.imp;

import com.dalmeto.user.api.bean.RoleInfo;

/**
 * The last role the game submitted, kept in memory.
 */
public class UserCache {
    private static volatile RoleInfo roleInfo;

    public static RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public static void setRoleInfo(RoleInfo info) {
        roleInfo = info;
    }
}
