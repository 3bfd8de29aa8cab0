/*
 * Runs the checks that follow a login: a real-name status query that picks the next dialog or
 * declares the login finished, and a YouthApi login check whose result can block the login with a
 * notice dialog. loginFinish works through callbacks and checkLogin blocks on the network call.
 * commit and addCheckLogin wrap an RxJava Flowable so that the check runs on an IO thread and its
 * outcome reaches the main thread. Failures appear as center toasts, as PRouterCompat callbacks,
 * or as a LoginUIException on the subscriber's error path.
 */
package com.beltador.pcsdktp.paperlogin;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.api.YouthApi;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.QueryRNResult;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.beltador.gamelib.utils.DeviceInfoUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.paperlogin.dialog.AuthenticateDialog;
import com.beltador.pcsdktp.paperlogin.dialog.CheckLoginNotifyDialog;
import com.beltador.pcsdktp.paperlogin.dialog.RealNameVerifyDialog;
import com.beltador.pcsdktp.paperlogin.exception.LoginUIException;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LoginHelper {

    /**
     * Asks UserApi for the real-name state of the account just logged in and acts on the returned
     * auth status; account and type are only passed on to the dialog or to LoginNavigator.
     */
    public static void loginFinish(final Context context, LoginResult result, final String account, final int type) {
        SimpleRequestPoster.commit(RetrofitClient.create(UserApi.class).getRealInfo(result.getNid(), result.getToken()), new Consumer<QueryRNResult>() {
            @Override
            public void accept(QueryRNResult qq) throws Exception {
                if (qq.isSuccess()) {
                    // Only statuses 0, 2, 3 and 4 act; any other status on a successful reply is
                    // ignored.
                    switch (qq.getAuthstatus()) {
                        case 0: {
                            new RealNameVerifyDialog(context).setAccount(account, type).show();
                            break;
                        }
                        // Status 2 passes the real name and ID from the reply into
                        // AuthenticateDialog together with the account.
                        case 2: {
                            new AuthenticateDialog(context).setInfo(qq.getRealname(), qq.getRealid(), account, type).show();
                            break;
                        }
                        case 3: {
                        /*-----------------此状态视为登录成功---------------*/
                            LoginNavigator.loginSuccess(context, account, type);
                            break;
                        }
                        // Status 4 shows a failure toast and then reopens the real-name form for
                        // another attempt.
                        case 4: {
                            ToastUtils.dzCenterToast(context, "身份核验失败，请重新核对身份信息");
                            new RealNameVerifyDialog(context).setAccount(account, type).show();
                            break;
                        }
                    }
                } else {
                    if (qq.getRet() == 1024) {//未实名
                        new RealNameVerifyDialog(context).setAccount(account, type).show();
                    } else {
                        // Every other failure is reported to the router callback with the server's
                        // ret and msg before the toast is shown.
                        PRouterCompat.callback("papersdk://api/account/youth/login", new BaseResult(qq.getRet(), qq.getMsg()));
                        // Known codes get a fixed text and any other code keeps the server's msg;
                        // for example, ret 1013 always shows the login-expired text whatever msg
                        // said.
                        String toastMsg = qq.getMsg();
                        switch (qq.getRet()) {
                            case 1000:
                                toastMsg = "未知错误，请重试或联系客服";
                                break;
                            case 1002:
                                toastMsg = "请求错误，请重试";
                                break;
                            case 1012:
                                toastMsg = "登录失败，请重新登录";
                                break;
                            case 1013:
                                toastMsg = "登录过期，请重新登录";
                                break;
                            case 1019:
                                toastMsg = "请求错误，请稍后重试";
                                break;
                            case 1023:
                                toastMsg = "查询失败，请重试";
                                break;
                        }
                        ToastUtils.dzCenterToast(context, toastMsg);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A transport error sends -1 with the exception message to the same route; no
                // toast is shown on this path.
                PRouterCompat.callback("papersdk://api/account/youth/login", new BaseResult(-1, throwable.getMessage()));
            }
        });
    }

    /**
     * Blocks the calling thread until the first check result arrives, so it belongs off the main
     * thread. Below SDK 1.7.3 the request carries the channel; from 1.7.3 on it sends the
     * assembled region and the region instead, with the Android ID in both forms.
     */
    public static YouthResult checkLogin(AuthLoginResult authLoginResult) {
        if (SdkVersion.lt("1.7.3")) {
            return RetrofitClient.create(YouthApi.class).checkLogin(authLoginResult.getNid(), authLoginResult.getToken(), DALREMEX.getInstance().getChannel(), DeviceInfoUtils.getAndroidId(DALREMEX.getInstance().getApplication()))
                    .blockingFirst();
        } else {
            return RetrofitClient.create(YouthApi.class).checkLogin(authLoginResult.getNid(), authLoginResult.getToken(),
                    DALREMEX.getInstance().getAssembledRegion(),
                    DeviceInfoUtils.getAndroidId(DALREMEX.getInstance().getApplication()), DALREMEX.getInstance().getRegion())
                    .blockingFirst();
        }
    }

    /**
     * Fallback for commit when the emitted item is not itself an AuthLoginResult; may be null.
     */
    private final AuthLoginResult loginResult;

    private LoginHelper(AuthLoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public static LoginHelper withLoginResult(AuthLoginResult data) {
        return new LoginHelper(data);
    }

    /**
     * With no stored result, commit checks only items that are themselves AuthLoginResult.
     */
    public static LoginHelper withLoginResult() {
        return withLoginResult(null);
    }

    /**
     * Subscribes to flowable and, for each item, runs checkLogin before the item reaches consumer
     * on the main thread.
     */
    public <T> void commit(Flowable<T> flowable, Consumer<T> consumer, final Consumer<? super Throwable> errorConsumer) {
        flowable.map(new Function<T, T>() {
            @Override
            public T apply(T t) throws Exception {
                // Example: a flowable of AuthLoginResult is checked with each item's own nid and
                // token; a flowable of another type uses the stored loginResult, and if that is
                // null the item passes unchecked.
                AuthLoginResult result = null;
                if (t instanceof AuthLoginResult) {
                    result = (AuthLoginResult) t;
                } else {
                    result = loginResult;
                }
                if (null != result) {
                    YouthResult checkResult = checkLogin(result);
                    // Only ret -12 stops the item here; every other check result, limits included,
                    // lets it through to consumer.
                    if (checkResult.getRet() == -12) {
                        throw new NetworkErrorException("网络请求超时，请检查网络状态后重试");
                    }
                }
                return t;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The -12 case becomes a toast on the application context and never reaches
                // errorConsumer; all other errors, from the source or from the check, go to
                // errorConsumer.
                if (throwable instanceof NetworkErrorException) {
                    ToastUtils.dzCenterToast(DALREMEX.getInstance().getApplication(), throwable.getMessage());
                } else {
                    errorConsumer.accept(throwable);
                }
            }
        });
    }

    /**
     * Replaces each item of flowable with a login check for the current PCUser, so the emitted
     * value itself is ignored. The request is made on an IO thread and the result is judged on the
     * main thread, where the dialogs are shown. Only a result with ret 0 and limit type 0 is
     * emitted downstream; every other result ends the stream with a LoginUIException.
     */
    public static <T> Flowable<YouthResult> addCheckLogin(Flowable<T> flowable, final Context context) {
        return flowable.observeOn(Schedulers.io())
                .flatMap(new Function<T, Flowable<YouthResult>>() {
                    @Override
                    public Flowable<YouthResult> apply(T t) throws Exception {
                        // Same version split as checkLogin, but the Flowable is returned to
                        // flatMap instead of being blocked on.
                        if (SdkVersion.lt("1.7.3")) {
                            return RetrofitClient.create(YouthApi.class).checkLogin(PCUser.getInstance().getNid(), PCUser.getInstance().getToken(), DALREMEX.getInstance().getChannel(), DeviceInfoUtils.getAndroidId(DALREMEX.getInstance().getApplication()));
                        } else {
                            return RetrofitClient.create(YouthApi.class).checkLogin(PCUser.getInstance().getNid(), PCUser.getInstance().getToken(), DALREMEX.getInstance().getAssembledRegion(), DeviceInfoUtils.getAndroidId(DALREMEX.getInstance().getApplication()), DALREMEX.getInstance().getRegion());
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<YouthResult>() {
                    @Override
                    public void accept(YouthResult youthResult) throws Exception {
                        if (youthResult.getRet() == 0) {
                            // Limit types 1 to 3 show a notice dialog and throw LoginUIException
                            // with code 2 and an empty message; a throw inside doOnNext reaches
                            // the subscriber as onError.
                            switch (youthResult.getLimitType()) {
                                case 0:
                                    return;
                                case 1: {
                                    new CheckLoginNotifyDialog(context)
                                            .setNotification(context.getString(ResourceHelper.getString(context, "pc_check_login_out_time"), ((float) youthResult.getOnlineToday() / 3600)))
                                            .show();
                                    throw new LoginUIException(2, "");
                                }
                                case 2: {
                                    new CheckLoginNotifyDialog(context)
                                            .setNotification(context.getString(ResourceHelper.getString(context, "pc_check_login_login_ban")))
                                            .show();
                                    throw new LoginUIException(2, "");
                                }
                                case 3: {
                                    // 18 unless the SDK is at least 1.9.5 and the server config
                                    // carries a login age limit, in which case its minimum is
                                    // used.
                                    int minAge = 18;
                                    if (SdkVersion.ge("1.9.5") && null != DALREMEX.getInstance().getServerConfig() && null != DALREMEX.getInstance().getServerConfig().getLoginLimitAge()) {
                                        minAge = DALREMEX.getInstance().getServerConfig().getLoginLimitAge().getMin();
                                    }
                                    new CheckLoginNotifyDialog(context)
                                            .setNotification(context.getString(ResourceHelper.getString(context, "pc_check_login_age_ban"), minAge))
                                            .show();
                                    throw new LoginUIException(2, "");
                                }
                            }
                        }

                        // Reached for any nonzero ret, and for ret 0 with a limit type outside 0
                        // to 3, which then throws with the server's msg.
                        String toastMsg = youthResult.getMsg();
                        switch (youthResult.getRet()) {
                            case 1000:
                                toastMsg = "未知错误，请重试或联系客服";
                                break;
                            case 1002:
                                toastMsg = "请求错误，请重试";
                                break;
                            case 1012:
                                toastMsg = "登录失败，请重新登录";
                                break;
                            case 1013:
                                toastMsg = "登录过期，请重新登录";
                                break;
                            case 1019:
                                toastMsg = "请求错误，请稍后重试";
                                break;
                            case 1023:
                                toastMsg = "查询失败，请重试";
                                break;
                            // -12 and -13 get network texts of their own, on top of the codes
                            // shared with loginFinish.
                            case -12: {
                                toastMsg = "请连接网络后重试";
                                break;
                            }
                            case -13: {
                                toastMsg = "网络超时，建议切换到良好网络环境后重试";
                                break;
                            }
                        }
                        // Ends the stream with the chosen text as the exception message, leaving
                        // its display to the subscriber's error path.
                        throw new LoginUIException(toastMsg);
                    }
                });
    }

}
