package com.dalmeto.permission.utils;

import com.beltador.gamelib.model.adapter.Bool2IntSerializer;

/**
 * Writes a boolean as 1 or 0.
 */
public class PermissionBool2IntSerializer extends Bool2IntSerializer {
}
