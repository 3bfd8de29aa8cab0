/*
 * Reflection helper that gives the zero value of a type, for filling fields or return values by
 * type.
 */
package com.beltador.compat;

public class ReflectUtil {

    /**
     * The value a field of this type holds before assignment: 0, false, '\0' or null.
     */
    public static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        // Every other type falls through to null, including void.class and wrapper types such as
        // Integer.class.
        return null;
    }
}
