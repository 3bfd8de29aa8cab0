package com.dalmeto.permission.utils;

import com.beltador.gamelib.model.adapter.Int2BoolDeSerializer;

/**
 * Reads 1 or 0 as a boolean.
 */
public class PermissionInt2BoolDeSerializer extends Int2BoolDeSerializer {
}
