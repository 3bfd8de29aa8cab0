/*
 * Logs a Throwable through PGLog's w(Throwable), which is looked up by reflection when the class
 * loads. When that method does not exist, it falls back to logging only the message at debug
 * level.
 */
package com.beltador.compat.log;

import com.beltador.eki_library.log.PGLog;

import java.lang.reflect.Method;

public class LogCompat {

    private static final Method w_Throwable = method("w", Throwable.class);

    private static Method method(String name, Class<?>... parameterTypes) {
        Method method;
        try {
            method = PGLog.class.getDeclaredMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            method = null;
        }
        return method;
    }

    /**
     * Any reflective failure, including an exception thrown by the target, is swallowed and yields
     * null. The null target passed by w works only for static methods.
     */
    private static Object invoke(Method method, Object target, Object... parameters) {
        Object result;
        try {
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            result = method.invoke(target, parameters);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static void w(Throwable tr) {
        if (w_Throwable != null) {
            invoke(w_Throwable, null, tr);
        } else {
            PGLog.d(tr.getMessage());
        }
    }
}
