/*
 * Reacts to an expired-login event on the main thread and ignores it until LoginHandler reports
 * login finished. With no top activity or no running game, it closes open dialogs, runs logout
 * then login, and shows a toast. While a game runs, it closes dialogs, exits the game and shows
 * one confirm dialog. Confirming exits WLXSdk, submits a record with dataType 5, and after 600 ms
 * runs logout then login. The isShowing flag stops repeated events from stacking dialogs.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.app.Activity;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.cloudgames.wl.GameActivity;
import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.WLXSdk;
import com.dalmeto.cloudgames.wl.dialog.DialogWrapperKt;
import com.dalmeto.cloudgames.wl.utils.DialogUtils;
import com.dalmeto.cloudgames.wl.utils.MainThreadUtil;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.Toasts;
import com.welinkpaas.gamesdk.WLCGConfig;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 登录态过期处理类。
 */

public class LoginExpiredHandler {

    /**
     * Set before the confirm dialog is shown and cleared only in its confirm action or through
     * setIsShowing.
     */
    private static boolean isShowing = false;

    /**
     * 处理登录态过期的逻辑：
     * <p>游戏已启动且存在顶层Activity时，退出游戏并弹窗提示登录过期，
     * 点击确定后，再执行logout+login的逻辑。</p>
     *
     * <p>否则直接执行logout+login，并提示登录过期。</p>
     *
     * @param route 事件路径
     * @param params 参数
     */
    public static void handle(String route, String params) {

        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // Expiry events that arrive before login has finished are dropped, not queued.
                if (!LoginHandler.isLoginFinished()) {
                    return;
                }
                final Activity activity = Apps.getTopActivity();
                if (activity == null || !GameActivity.isGameStarted()) {
                    DialogUtils.dismissAllShowingDialog(activity);
                    logoutAndLogin();
                    Toasts.toast(Apps.getApplication(), R.string.pppc_cloud_login_expired);
                    return;
                }

                // Checked only on the running-game path, so the no-game branch above can run again
                // for every event.
                if (isShowing) {
                    return;
                }
                isShowing = true;
                DialogUtils.dismissAllShowingDialog(activity);

                // The cloud game is exited before the prompt appears, so the session has already
                // ended while the user reads it.
                WLCGConfig.exitGame();

                String title = "提示";
                String message = "登录信息已过期，请重新登录";
                String positiveBtnText = "确定";
                DialogWrapperKt.ConfirmDialog(activity, title, message, positiveBtnText, () -> {
                    WLXSdk.exit();
                    isShowing = false;
                    Map<String, Object> dataMap = new HashMap<>(8);
                    dataMap.put("dataType", 5);
                    // The submit call's response is only logged, and nothing waits for it before
                    // the delayed logout.
                    XSdk.route("papersdk://api/account/submitdata", GsonUtil.getGson().toJson(dataMap),
                            new Function1<RouterResponse, Unit>() {
                                @Override
                                public Unit invoke(RouterResponse routerResponse) {
                                    PGLog.d("invoke submitdata callback");
                                    return null;
                                }
                            });
                    // Logout and login start 600 ms after WLXSdk.exit and the submit call, neither
                    // of which is awaited.
                    MainThreadUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            logoutAndLogin();
                        }
                    }, 600);
                    return Unit.INSTANCE;
                });
            }
        });
    }

    private static void logoutAndLogin() {
        // login is started inside the logout callback, so it runs only after logout responds,
        // whatever that response is.
        XSdk.route("papersdk://api/account/logout", "{}",
                new Function1<RouterResponse, Unit>() {
                    @Override
                    public Unit invoke(RouterResponse routerResponse) {
                        PGLog.d("invoke logout callback");
                        login();
                        return null;
                    }
                });
    }

    private static void login() {
        // Same route as LoginHandler.LOGIN_URL; the response is only logged.
        XSdk.route("papersdk://api/account/youth/login", "{}",
                new Function1<RouterResponse, Unit>() {
                    @Override
                    public Unit invoke(RouterResponse routerResponse) {
                        PGLog.d("invoke login callback");
                        return null;
                    }
                });
    }

    public static void setIsShowing(boolean isShowing) {
        LoginExpiredHandler.isShowing = isShowing;
    }
}
