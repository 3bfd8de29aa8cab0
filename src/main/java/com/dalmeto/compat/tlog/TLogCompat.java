/*
 * Gives the TLog API as a dynamic proxy. Each interface method is routed by its InvokeStatic
 * annotation to a static method of the named class. That method runs either directly or on an
 * executor while the caller blocks.
 */
package com.dalmeto.compat.tlog;

import com.dalmeto.tlog.InvokeStatic;
import com.dalmeto.tlog.TLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class TLogCompat {

    public static TLog.Builder newBuilder(String tableName) {
        return TLog.newBuilder(tableName);
    }

    /**
     * Each method calls the static method its {@link InvokeStatic} names, on the caller's thread.
     */
    public static TLogApi getApi() {
        return getApi(null);
    }

    /**
     * As {@link #getApi()}, but each call runs on executor while the caller waits for its value.
     */
    public static TLogApi getApi(final Executor executor) {
        return (TLogApi) Proxy.newProxyInstance(TLogApi.class.getClassLoader(), new Class[]{TLogApi.class}, (proxy, method, args) -> {
            // The proxy also routes equals, hashCode and toString here; they are answered by
            // identity, so they never reach the lookup below.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "TLogApi@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            InvokeStatic invoke = method.getAnnotation(InvokeStatic.class);
            if (invoke == null) {
                throw new UnsupportedOperationException(method.getName());
            }
            // Looked up on every call, by name and the interface method's parameter types;
            // getMethod finds public methods only.
            final Method target = invoke.target().getMethod(invoke.api(), method.getParameterTypes());
            Callable<Object> call = () -> target.invoke(null, args);
            try {
                if (executor == null) {
                    return call.call();
                }
                FutureTask<Object> task = new FutureTask<>(call);
                executor.execute(task);
                // Blocks the caller until the executor has run the task.
                return task.get();
            } catch (InvocationTargetException e) {
                // Unwraps the error so the caller sees the static method's own exception, not the
                // reflection wrapper.
                throw e.getCause();
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                // On an executor the failure is wrapped twice, in an ExecutionException around an
                // InvocationTargetException, so both layers are removed.
                throw cause instanceof InvocationTargetException ? cause.getCause() : cause;
            }
        });
    }
}
