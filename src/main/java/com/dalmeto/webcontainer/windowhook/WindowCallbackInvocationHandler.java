/*
 * Dispatches every call made on the hook's proxy. Window.Callback methods are offered first to the
 * hook field of the same name and then to the original callback. WindowCallbackWrapper getters
 * return either the original callback or the hook itself, and all other calls get a default value.
 */
package com.dalmeto.webcontainer.windowhook;

import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class WindowCallbackInvocationHandler implements InvocationHandler {
    private final WebWindowCallbackHook intercept;

    public WindowCallbackInvocationHandler(WebWindowCallbackHook intercept) {
        this.intercept = intercept;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Window.Callback.class) {
            try {
                // The field is looked up by the method's name, so dispatchTouchEvent maps to the
                // dispatchTouchEvent field. Methods with no such field go straight to the original
                // callback.
                Object field = WebWindowCallbackHook.class.getDeclaredField(method.getName()).get(intercept);
                if (field != null) {
                    try {
                        // The method must be declared directly on the handler object's own class
                        // with the same parameter types; otherwise the override is skipped.
                        Object ret = field.getClass().getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(field, args);
                        // A null result, including one from a void method, counts as not handled,
                        // so the original callback also runs. For void callbacks such as
                        // onContentChanged, both the handler and the original run.
                        if (ret != null) {
                            return ret;
                        }
                    } catch (NoSuchMethodException ignored) {}
                }
            } catch (NoSuchFieldException ignored) {}
            return method.invoke(intercept.callback, args);
        } else if (method.getDeclaringClass() == WindowCallbackWrapper.class) {
            if (method.getReturnType() == Window.Callback.class) {
                return intercept.callback;
            } else if (method.getReturnType() == WebWindowCallbackHook.class) {
                return intercept;
            }
        }
        // Calls declared by neither interface, such as Object's hashCode, equals and toString,
        // answer 0, false and null.
        return defaultValue(method.getReturnType());
    }

    public static Object defaultValue(Class<?> t) {
        if (null == t) {
            return null;
        }
        if (t == int.class) {
            return 0;
        } else if (t == boolean.class) {
            return false;
        } else if (t == float.class) {
            return 0F;
        } else if (t == long.class) {
            return 0L;
        } else if (t == double.class) {
            return 0D;
        } else if (t.isPrimitive()) {
            return 0;
        }
        return null;
    }
}
