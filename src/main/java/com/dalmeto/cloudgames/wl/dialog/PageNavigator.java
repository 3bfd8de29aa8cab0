/*
 * Offers static helpers that reach optional services through XServiceManager.getServiceOrNull.
 * When a service or the top activity is missing, they stop with a log line or a toast.
 * goShoppingMall opens the mall from the current top activity and passes on a source tag.
 * checkProtocols starts a protocol-update check and ignores its outcome.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.app.Activity;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.sdk.cloud.export.UserService;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.rncloudapi.IRNCloudService;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.Toasts;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * 页面跳转等
 */
public class PageNavigator {
    /**
     * 商城
     */
    public static void goShoppingMall(String from) {
        Activity activity = Apps.getTopActivity();
        // No activity on top means there is nothing to start the mall from, so the call is only
        // logged.
        if (activity == null) {
            PGLog.d("activity is null");
            return;
        }
        IRNCloudService service = XServiceManager.getServiceOrNull(IRNCloudService.class);
        // The mall service may not be registered in this build of the app. The toast uses the top
        // activity as its context.
        if (service == null) {
            Toasts.toast(activity, "mall is not integrated.");
            return;
        }
        service.startShoppingMall(activity, from);
    }

    /**
     * 检测协议更新
     */
    public static void checkProtocols() {
        UserService serviceOrNull = XServiceManager.getServiceOrNull(UserService.class);
        if (serviceOrNull == null) {
            PGLog.d("checkProtocols is null");
            return;
        }
        // This is a suspend function called from Java with an empty continuation, so its result or
        // failure is dropped. "updategame" and false are passed as they stand.
        serviceOrNull.checkNewProtocols("updategame", false, new Continuation<Unit>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object o) {

            }
        });

    }
}
