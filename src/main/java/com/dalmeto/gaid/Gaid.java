/*
 * Fetches the Google advertising ID asynchronously. request first runs
 * isGooglePlayServicesAvailable, which consults the pluggable EnvStrategy and then the package
 * manager, and it fails the callback early unless that returns CODE_OK. It then picks a path by
 * whether the ads-identifier client class is on the classpath: a reflective library call, or a
 * direct bind to the ad-identifier service through its AIDL stub. Both paths do their blocking
 * work on a shared executor that is created lazily unless one was set. Results therefore normally
 * arrive on a worker thread, while early failures are reported on the caller's thread.
 */
package com.dalmeto.gaid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.google.android.gms.ads.identifier.internal.IAdvertisingIdService;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Gaid {

    /**
     * These are the result codes of isGooglePlayServicesAvailable, and only CODE_OK lets request
     * continue.
     */
    public static final int CODE_OK = 0;
    public static final int CODE_NO_GP_STORE = 1;
    public static final int CODE_NO_GP_SERVICES = 2;
    public static final int CODE_NO_ENV_BY_STRATEGY = 3;

    /**
     * The field is volatile so a setExecutor call is seen by worker threads. Null means
     * getExecutor builds a default pool on first use.
     */
    private static volatile Executor executor;
    /**
     * Defaults to the oversea-channel check. Setting null skips the strategy step, and the package
     * checks alone then decide.
     */
    private static volatile EnvStrategy strategy = new OverseaEnvStrategy();

    /**
     * Receives either the ID or the failure, possibly on an executor thread.
     */
    public interface Callback {
        void onResult(String gaid);
        void onError(Throwable throwable);
    }

    /**
     * Lets the host veto the lookup before any package checks. Returning false yields
     * CODE_NO_ENV_BY_STRATEGY (3).
     */
    public interface EnvStrategy {
        boolean hasEnv(Context context);
    }

    /**
     * Replaces the executor used by both request paths. Set it before calling request so the tasks
     * go to it.
     */
    public static void setExecutor(Executor pExecutor) {
        executor = pExecutor;
    }

    public static void setStrategy(EnvStrategy pStrategy) {
        strategy = pStrategy;
    }

    /**
     * The checks run in a fixed order and the first failure wins. For example, a device where the
     * service intent resolves but the Play Store package is absent returns CODE_NO_GP_STORE (1),
     * not CODE_NO_GP_SERVICES.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        if (strategy != null && !strategy.hasEnv(context)) {
            return CODE_NO_ENV_BY_STRATEGY;
        }

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // Resolving the same intent that requestFromAidl binds to confirms that a handler for the
        // ad-identifier service exists.
        ResolveInfo resolveInfo = pm.resolveService(intent, 0);
        if (resolveInfo == null) {
            return CODE_NO_GP_SERVICES;
        }

        try {
            pm.getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 这里说明设备中没有安装Google Play Store
            return CODE_NO_GP_STORE;
        }

        try {
            pm.getPackageInfo("com.google.android.gms", 0);
            return CODE_OK;
        } catch (PackageManager.NameNotFoundException e) {
            // 这里说明没有安装Google Play Services
            return CODE_NO_GP_SERVICES;
        }
    }

    public static void request(Context context, long timeout, Callback callback) {
        int available = isGooglePlayServicesAvailable(context);
        if (available != CODE_OK) {
            callback.onError(new RuntimeException("Google Play Services Unavailable"));
            return;
        }

        // A non-positive timeout becomes 10000 ms, so request(ctx, 0, cb) gives the AIDL path up
        // to ten seconds. Only requestFromAidl uses the timeout.
        if (timeout <= 0) {
            timeout = 10000;
        }
        try {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            // com.google.android.gms:play-services-ads-identifier库存在的情况
            requestFromLibrary(context, timeout, callback);
        } catch (ClassNotFoundException e) {
            // com.google.android.gms:play-services-ads-identifier库不存在，使用AIDL方式
            requestFromAidl(context, timeout, callback);
        }
    }

    /**
     * Reflection keeps the ads-identifier library an optional dependency. The class lookup happens
     * on the caller thread, and getAdvertisingIdInfo runs on the executor because it blocks. A
     * null info object yields an empty string rather than an error.
     */
    public static void requestFromLibrary(final Context context, final long timeout, final Callback callback) {
        try {
            final Class<?> AdvertisingIdClient = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Log.d("Gaid", "requestFrom AdvertisingIdClient: ");
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Method getAdvertisingIdInfo = AdvertisingIdClient.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
                        Object AdInfo = getAdvertisingIdInfo.invoke(null, context);
                        String GAID = "";
                        if (AdInfo != null) {
                            GAID = (String) AdInfo.getClass().getDeclaredMethod("getId").invoke(AdInfo);
                        }

                        callback.onResult(GAID);
                    } catch (Exception e) {
                        callback.onError(e);
                    }
                }
            });

        } catch (ClassNotFoundException e) {
            callback.onError(e);
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE. On the executor it then passes the timeout to
     * connection.getServiceWithTimeout, wraps the returned binder in the AIDL stub, reads the ID,
     * and unbinds after delivering it.
     */
    public static void requestFromAidl(final Context context, final long timeout, final Callback callback) {
        Log.d("Gaid", "requestFromAidl: ");
        try {
            final BlockingServiceConnection connection = new BlockingServiceConnection();

            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // If bindService returns false, the failure is reported at once without using the
            // executor.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IAdvertisingIdService advertisingIdService = IAdvertisingIdService.Stub.asInterface(connection.getServiceWithTimeout(timeout));
                            String id = advertisingIdService.getAdvertisingId();
                            callback.onResult(id);
                            context.unbindService(connection);
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }
                });
            } else {
                callback.onError(new RuntimeException("Bind advertising id service failed"));
            }

        } catch (Exception e) {
            // Exceptions thrown while setting up or binding, such as a SecurityException from
            // bindService, go to onError on the caller thread.
            callback.onError(e);
        }
    }

    /**
     * Synchronized so concurrent first calls create only one pool. With zero core threads and an
     * unbounded queue, ThreadPoolExecutor starts a single worker and queues further tasks, so
     * lookups run one after another. The worker exits after 1000 ms idle.
     */
    private synchronized static Executor getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    1000, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        return executor;
    }
}
