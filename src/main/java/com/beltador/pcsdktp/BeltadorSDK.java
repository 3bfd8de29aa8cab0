package com.beltador.pcsdktp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.MessageQueue;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.SdkVersion;
import com.beltador.compat.lifecycle.ActivityLifecycleDelegate;
import com.beltador.compat.login.LoginCompat;
import com.beltador.compat.router.RouterCompat;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.PcActivityManager;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.compat.PaperRouterInterceptor;
import com.beltador.pcsdktp.onekey.AuthConfigCreator;
import com.beltador.pcsdktp.onekey.AuthDialogConfig;
import com.beltador.pcsdktp.onekey.OneKeyLoginContext;
import com.beltador.pcsdktp.onekey.Protocol;
import com.beltador.pcsdktp.history.LitePalDatabaseListener;
import org.litepal.LitePal;
import com.beltador.pcsdktp.onekey.Report;
import com.beltador.pcsdktp.paperlogin.AccountDAO;
import com.beltador.pcsdktp.paperlogin.CountDownHelper;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.paperlogin.dialog.BaseDialog;
import com.beltador.pcsdktp.paperlogin.dialog.GuestBindApiDialog;
import com.beltador.pcsdktp.paperlogin.dialog.LoadingDialog;
import com.beltador.pcsdktp.paperlogin.dialog.LoginHistoryDialog;
import com.beltador.pcsdktp.paperlogin.dialog.RealNameVerifyDialog;
import com.beltador.pcsdktp.utils.LoginCache;
import com.beltador.pcsdktp.utils.LoginUtilKt;
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;
import com.dalmeto.bfflogin.login_type.ILoginAuth;
import com.dalmeto.login.common.LoginBridge;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.log.XLog;
import com.dalmeto.sdk.risk.ErrorCode;
import com.dalmeto.sdk.util.Apps;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BeltadorSDK {

    /**
     * Listener for the current one-tap flow. routerPhoneAuth and localPhoneAuth each replace it
     * before calling newAuthHelper(), which hands it to the helper, so it must be assigned before
     * that call.
     */
    private static TokenResultListener mTokenListener;
    /**
     * Created by newAuthHelper() and null until the first one-tap flow starts. That is why
     * quitLoginPage() and the one-click login callback check it before use.
     */
    private static PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private static boolean mUIMode = false;
    /**
     * Volatile so that a list written by readDefaultProtocolConfiguration on one thread is seen by
     * getProtocols on another. It stays null until the first read finishes.
     */
    private static volatile List<Protocol> protocols;
    /**
     * Shared result for a cancelled login, with code -2.
     */
    public static final BaseResult CANCEL = new BaseResult(-2, "取消登录");

    public static void initFromXSdk() {
        initInner();
    }

    /**
     * Adds the router interceptor before the common setup runs. It then calls
     * CountDownHelper.cancel() each time the lifecycle delegate reports a destroyed activity, and
     * reports init success with code 0 last.
     */
    public static void initFromPaperSDK() {
        RouterCompat.addInterceptor(new PaperRouterInterceptor());
        initInner();
        DALREMEXCompat.addActivityLifeCycleListener(new ActivityLifecycleDelegate() {
            @Override
            public void onDestroy(Activity activity) {
                CountDownHelper.cancel();
            }
        });
        DALREMEX.getInstance().initCallback(0, "ok");
    }

    private static void initInner() {
        // LitePal is initialized with the application before its database listener is registered.
        LitePal.initialize(DALREMEX.getInstance().getApplication());
        LitePal.registerDatabaseListener(LitePalDatabaseListener.INSTANCE);
        // The legacy router's login results and role data keep the stored login and renew its
        // refresh token.
        LoginCompat.listenLoginRouters();
        // Only queues the read; the protocol files are parsed later, once the main thread first
        // goes idle.
        performReadDefaultProtocolConfigurationTask();
        // Registered on the application context, so it outlives any single activity and can close
        // the auth page whenever the SIM goes away.
        SimStateChangedReceiver receiver = new SimStateChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        DALREMEX.getInstance().getApplication().registerReceiver(receiver, filter);
    }

    /**
     * Clears LoginCache on every call. If a stored account exists and the login flag is already
     * set, the history dialog logs in directly with login(true) and is never shown. If the flag is
     * not set, the dialog is shown for the user to pick. With no stored account, portrait one-tap
     * login starts.
     */
    public static void login() {
        LoginCache.clear();
        if (AccountDAO.hasLocalAccount()) {
            LoginHistoryDialog dialog = new LoginHistoryDialog(DALREMEX.getInstance().getActivity());
            if (isLogin()) {
                dialog.login(true);
            } else {
                dialog.show();
            }
        } else { //一键登录
            localPhoneAuth(AuthConfigCreator.CHANNEL_PORTRAIT);
        }
    }

    /**
     * Signs out of the auth layer and reports the logout event only when a stored account exists.
     * It then resets the auth-page timer and the agreement flag, logs out the bridge, clears the
     * stored login flag and reports code 0 on the logout path.
     */
    public static void logout() {
        ILoginAuth.Companion.authOut();
        if (AccountDAO.hasLocalAccount()) {
            LoginReport.event("loginOut", "loginOut_load", 1, 0, "success", "");
        }
        mCreateTime = 0;
        mAgreed = false;
        LoginBridge.logout();
        setLogout();
        PRouterCompat.callback("papersdk://api/account/logout", JSON.toJSONString(new BaseResult(0, "")));
    }

    public static void setLogout() {
        // Login state is a preference flag. isLogin reads it with false as the default, so an
        // install that never logged in counts as logged out.
        PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
    }

    public static void setLogin() {
        PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, true);
    }

    public static boolean isLogin() {
        return PCPrefer.getBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
    }

    /**
     * Without PCUser auth data, the caller gets -1 "not login" and no dialog opens.
     */
    public static void bindUi(String source) {
        if (PCUser.getInstance().getAuth() == null) {
            PRouterCompat.callback("papersdk://api/account/bind/guest/ui", JSON.toJSONString(new BaseResult(-1, "not login")));
            return;
        }
        new GuestBindApiDialog(DALREMEX.getInstance().getContext()).setSource(source).show();
    }

    public static void realNameUi(String content) {
        // The real-name query needs the nid and token of the current login, so a null login info
        // ends here with -1 "not login".
        LoginResult loginInfo = LoginServiceManager.getUserService().getLoginInfo();
        if (loginInfo == null) {
            PRouterCompat.callback("papersdk://api/account/bind/realname/ui",
                    JSON.toJSONString(new BaseResult(-1, "not login")));
            return;
        }
        LoginServiceManager.getAntiAddictionService().getRealNameInfo(loginInfo.getNid(), loginInfo.getToken(),
                DALREMEX.getInstance().getAssembledRegion(), new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<YouthMsgResult>>() {

                    @Override
                    public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<YouthMsgResult> result) {
                        PGLog.d("getRealNameInfo: " + result.getCode() + " " + result.getInfo());
                        boolean showDialog = false;
                        // Code 0 with a youth message: status 2 or 3 reports -102 and stops,
                        // status 0 or 4 opens the dialog, and any other status returns without any
                        // callback. Code 1024 also opens the dialog. Every other result reports -1
                        // with the server's info text.
                        if (result.getCode() == 0
                                && result.getData() != null
                                && result.getData().getYouthMsg() != null) {
                            int authStatus = result.getData().getYouthMsg().getAuthStatus();
                            switch (authStatus) {
                                case 2:
                                case 3:
                                    PRouterCompat.callback("papersdk://api/account/bind/realname/ui",
                                            JSON.toJSONString(new BaseResult(-102, "当前账号已有实名制信息")));
                                    return;
                                case 0:
                                case 4:
                                    showDialog = true;
                                    break;
                                default:
                                    // 其他状态不做处理
                                    return;
                            }
                        } else if (1024 == result.getCode()) {
                            showDialog = true;
                        }
                        if (showDialog) {
                            new RealNameVerifyDialog(DALREMEX.getInstance().getActivity())
                                    .setContent(content).show();
                        } else {
                            PRouterCompat.callback("papersdk://api/account/bind/realname/ui",
                                    JSON.toJSONString(new BaseResult(-1, result.getInfo())));
                        }
                    }
                });
    }

    /**
     * Read by userAgree, written by setAgree and reset to false by logout.
     */
    private static boolean mAgreed;

    public static void onUserAgreementAgreed(boolean agreed) {
        // Only reports code 0 on the agreement path. The stored agreement flag changes only
        // through setAgree and logout.
        PRouterCompat.callback("papersdk://api/account/useragreement", JSON.toJSONString(new BaseResult(0, "")));
    }

    public static boolean userAgree() {
        return mAgreed;
    }

    public static void setAgree(boolean agreed) {
        mAgreed = agreed;
    }

    public static void routerPhoneAuth(final int opType, final AuthConfigCreator creator) {
        // opType 0 is a check call, which sends results to the check path and never requests a
        // token. Any other opType runs the full login and reports on the login path.
        final boolean checkCall = opType == 0;
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String msg) {
                PGLog.d("onTokenSuccess:" + msg);
                TokenRet tokenRet = null;
                // A message that fails to parse leaves tokenRet null. Report.authEvent below is
                // still called with that null.
                try {
                    tokenRet = TokenRet.fromJson(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Report.authEvent(opType, tokenRet);
                String loginPath = "papersdk://api/account/youth/phone/automatic/login";
                // Unparseable message: the raw text goes back with -1. A failure report is sent
                // only for login calls and only when SdkVersion.gt passes.
                if (tokenRet == null) {
                    PRouterCompat.callback(checkCall ? "papersdk://api/account/youth/phone/automatic/check" : loginPath,
                            new BaseResult(-1, msg));
                    if (!checkCall && SdkVersion.gt("1.8.9")) {
                        PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/phone/automatic/login",
                                "Login", "fail", "token null", 1, 3);
                    }
                    return;
                }
                // For a check call this code answers with ret 0 and stops. For a login call the
                // creator may configure the auth page (skipped when it returns null), and then a
                // login token is requested with a 30000 ms timeout.
                if ("600024".equals(tokenRet.getCode())) {
                    if (checkCall) {
                        PRouterCompat.callback("papersdk://api/account/youth/phone/automatic/check", getMsg(0, tokenRet));
                        return;
                    }
                    AuthDialogConfig config = creator.create(DALREMEX.getInstance().getActivity(), mPhoneNumberAuthHelper);
                    if (config != null) {
                        config.configAuthPage();
                    }
                    mPhoneNumberAuthHelper.getLoginToken(DALREMEX.getInstance().getActivity(), 30000);
                } else if ("600000".equals(tokenRet.getCode())) {//获取token成功
                    // The token goes to routerLogin, and the auth page closes right away without
                    // waiting for the server answer.
                    String token = tokenRet.getToken();
                    PGLog.d("onTokenSuccess:   token received");
                    //进入自己的服务器直接做一键登录
                    //网络请求后台接入定制登录接口
                    routerLogin(token);
                    mPhoneNumberAuthHelper.quitLoginPage();
                } else if ("600001".equals(tokenRet.getCode())) {//唤起授权页成功

                } else if ("600002".equals(tokenRet.getCode())) {//唤起授权页失败

                } else {
                    if (!checkCall && SdkVersion.gt("1.8.9")) {
                        PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/phone/automatic/login",
                                "Login", "fail", getMsg(-1, tokenRet), 1, 3);
                    }
                    PRouterCompat.callback(checkCall ? "papersdk://api/account/youth/phone/automatic/check" : loginPath,
                            getMsg(-1, tokenRet));
                }
            }

            @Override
            public void onTokenFailed(String msg) {
                // Reports the failure to the check or login path, using the raw message when it
                // cannot be parsed. The auth page is then closed.
                TokenRet tokenRet = null;
                try {
                    tokenRet = TokenRet.fromJson(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Report.authEvent(opType, tokenRet);
                PRouterCompat.callback(checkCall ? "papersdk://api/account/youth/phone/automatic/check" : "papersdk://api/account/youth/phone/automatic/login",
                        tokenRet == null ? JSON.toJSONString(new BaseResult(-1, msg)) : getMsg(-1, tokenRet));
                if (!checkCall && SdkVersion.gt("1.8.9")) {
                    PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/phone/automatic/login",
                            "Login", "fail", msg, 1, 3);
                }
                quitLoginPage();
            }
        };
        // Closes any page left by the previous helper before a new helper is built with the new
        // listener. checkEnvAvailable then delivers its result to that listener.
        quitLoginPage();
        newAuthHelper().checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }

    public static void localPhoneAuth(final AuthConfigCreator creator) {
        // When the SKIP_ONE_KEY_AUTH config flag is set, one-tap is bypassed and the phone login
        // screen opens directly.
        if (skipOneKeyAuth()) {
            LoginUtilKt.showPhoneLogin();
            return;
        }
        // Stays visible until a code arrives. Every branch that ends or hands off the one-tap
        // attempt dismisses it; on a token, login(token) shows its own loading dialog.
        final LoadingDialog loadingDialog = new LoadingDialog(DALREMEX.getInstance().getActivity());
        loadingDialog.show();
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String msg) {
                PGLog.d("onTokenSuccess:" + msg);
                TokenRet tokenRet = null;
                try {
                    tokenRet = TokenRet.fromJson(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unparseable message: the loading dialog closes and -1 with the raw text goes to
                // the login path.
                if (tokenRet == null) {
                    loadingDialog.dismiss();
                    PRouterCompat.callback("papersdk://api/account/youth/login", new BaseResult(-1, msg));
                    if (SdkVersion.gt("1.8.9")) {
                        PCAnalyse.getInstance().routerReport("Login", "fail", msg, 1, 3);
                    }
                    return;
                }
                // Same page setup and 30000 ms token request as the router flow, but there is no
                // check mode here.
                if ("600024".equals(tokenRet.getCode())) {
                    AuthDialogConfig config = creator.create(DALREMEX.getInstance().getActivity(), mPhoneNumberAuthHelper);
                    if (config != null) {
                        config.configAuthPage();
                    }
                    mPhoneNumberAuthHelper.getLoginToken(DALREMEX.getInstance().getActivity(), 30000);
                } else if ("600000".equals(tokenRet.getCode())) {//获取token成功
                    String token = tokenRet.getToken();
                    PGLog.d("onTokenSuccess:   token received");
                    //进入自己的服务器直接做一键登录
                    //网络请求后台接入定制登录接口
                    login(token);
                } else if ("600001".equals(tokenRet.getCode())) {//唤起授权页成功
                    // The page-shown and page-failed codes both stop the loading dialog and record
                    // the time. getStayTime later measures seconds from this moment.
                    loadingDialog.dismiss();
                    LoginReport.event("automatic", "automatic_load", 3, 0, "success", "");
                    setCreateTime(System.currentTimeMillis());
                } else if ("600002".equals(tokenRet.getCode())) {//唤起授权页失败
                    loadingDialog.dismiss();
                    LoginReport.event("automatic", "automatic_load", 3, 0, "fail", JSON.toJSONString(Collections.singletonMap("msg", msg)));
                    setCreateTime(System.currentTimeMillis());
                } else {
                    // Any other code falls back to the phone login screen, with
                    // BaseDialog.setFromOneKey(false) set before that screen opens.
                    loadingDialog.dismiss();
                    quitLoginPage();
                    BaseDialog.setFromOneKey(false);
                    LoginUtilKt.showPhoneLogin();
                }
            }

            @Override
            public void onTokenFailed(String msg) {
                PGLog.d("onTokenFailed:" + msg);
                TokenRet tokenRet = null;
                try {
                    tokenRet = TokenRet.fromJson(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The commit-failure event is logged only when a page time was recorded; logout
                // resets that time to zero. Both failure paths end on the phone login screen.
                if (mCreateTime != 0) {
                    LoginReport.event("automatic", "automatic_commit_click", 1, getStayTime(), "fail", tokenRet == null ? JSON.toJSONString(new BaseResult(-1, msg)) : getMsg(-1, tokenRet));
                }
                loadingDialog.dismiss();
                quitLoginPage();
                //切换其他登陆方式
                LoginUtilKt.showPhoneLogin(DALREMEX.getInstance().getActivity());
            }
        };
        quitLoginPage();
        newAuthHelper().checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }

    private static boolean skipOneKeyAuth() {
        // Boolean read from the app's resource config.
        return ResUtils.getBooleanConfig(Apps.getApplication(), "SKIP_ONE_KEY_AUTH");
    }

    /**
     * Requires a non-null tokenRet, which every caller checks first. A code that is not numeric
     * counts as 0. Example: code "123", msg "x", ret -1 gives {ret:-1, msg:"123x",
     * thirdMsg:{ret:123, msg:"x"}}.
     */
    private static String getMsg(int ret, TokenRet tokenRet) {
        int code = 0;
        try {
            code = Integer.valueOf(tokenRet.getCode());
        } catch (Exception e) {
            // 非数字错误码按 0 处理
        }
        PhoneAuthResult result = new PhoneAuthResult();
        BaseResult msg = new BaseResult();
        result.setRet(ret);
        result.setMsg(code + tokenRet.getMsg());
        msg.setRet(code);
        msg.setMsg(tokenRet.getMsg());
        result.setThirdMsg(msg);
        return JSON.toJSONString(result);
    }

    private static void routerLogin(String token) {
        // Posts the token to phoneAutoLogin. Auth data is stored only on success, but the whole
        // result is forwarded either way. isnew equal to 1 is reported as a registration.
        SimpleRequestPoster.commit(RetrofitClient.create(UserApi.class).phoneAutoLogin(token), new Consumer<AuthLoginResult>() {
            @Override
            public void accept(AuthLoginResult result) throws Exception {
                if (result.isSuccess()) {
                    PCUser.getInstance().setAuthLoginData(result);
                }
                if (SdkVersion.gt("1.8.9")) {
                    PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/phone/automatic/login",
                            result.getIsnew() == 1 ? "Regitser" : "Login", result.isSuccess() ? "success" : "fail", String.valueOf(result.getRet()), 1, 3);
                }
                PRouterCompat.callback("papersdk://api/account/youth/phone/automatic/login", JSON.toJSONString(result));
            }
        }, new Consumer<Throwable>() {
            // A network error reaches the login path as -1 with the exception message.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (SdkVersion.gt("1.8.9")) {
                    PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/phone/automatic/login",
                            "Login", "fail", throwable.getMessage(), 1, 3);
                }
                PRouterCompat.callback("papersdk://api/account/youth/phone/automatic/login", new BaseResult(-1, throwable.getMessage()));
            }
        });
    }

    /**
     * Exchanges the one-tap token through the user service. The one-element arrays let the
     * anonymous callback write the phone number and reach the loading dialog.
     */
    private static void login(String token) {
        // Captured when the call is made and used later for the failure toast and for loginNext.
        Context context = DALREMEX.getInstance().getActivity();
        final String[] account = new String[]{""};
        final LoadingDialog[] loadingDialog = {new LoadingDialog(PcActivityManager.getTopActivity())};
        loadingDialog[0].setHint("登录中").show();
        LoginServiceManager.getUserService().oneClickLogin(token, LoginStepManager.getDevicePush(), DALREMEX.getInstance().getAssembledRegion(),
                new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult>>() {
                    @Override
                    public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult> result2) {
                        // Both loading indicators close first, so no outcome leaves a spinner on
                        // screen.
                        loadingDialog[0].dismiss();
                        if (mPhoneNumberAuthHelper != null) {
                            mPhoneNumberAuthHelper.hideLoginLoading();
                        }
                        // On success the result is converted to the old format and the account is
                        // stored under the returned phone number. The flow then moves to loginNext
                        // and finally closes the auth page.
                        if (result2.getCode() == 0) {
                            LoginResult loginResult = result2.getData();
                            AuthLoginResult result = LoginStepManager.convertToOldWithoutYouth(loginResult);
                            account[0] = loginResult.getPhone();
                            AccountDAO.updateAccount(loginResult, account[0]);
                            LoginStepManager.setAuthLoginData(loginResult);
                            if (SdkVersion.gt("1.8.9")) {
                                PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/login",
                                        loginResult.getIsNew() == 1 ? "Regitser" : "Login", "success", "", 1, 3);
                            }
                            LoginReport.event("automatic", "automatic_commit_click", 1, getStayTime(), "success", JSON.toJSONString(result));
                            LoginStepManager.loginNext(context, account[0], loginResult);
                            quitLoginPage();
                        } else {
                            PGLog.d("login failed: " + result2.getCode() + " " + result2.getInfo());
                            // 用户去切换其他登录方式，中止一键登录流程
                            if (ErrorCode.CHECK_CANCEL.getValue() == result2.getCode()) {
                                // do nothing
                            } else {
                                String msg = RetCodeMsgUtils.getMsgFromCode(result2.getCode(), result2.getInfo());
                                ToastUtils.dzCenterToast(context, msg);
                                if (SdkVersion.gt("1.8.9")) {
                                    PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/login",
                                            "Login", "fail", String.valueOf(result2.getCode()), 1, 3);
                                }
                            }
                            LoginReport.event("automatic", "automatic_commit_click", 1, getStayTime(), "fail", JSON.toJSONString(Collections.singletonMap("msg", result2.getInfo())));
                        }
                    }
                });
    }

    public static void showTip(final String msg) {
        // Runs on the current activity's UI thread, since a toast must be shown from there.
        DALREMEX.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DALREMEX.getInstance().getActivity(), msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    public static void migrateData(String source, String target, int type) {
        // Reports success with code 0 on the migrate-data path.
        PRouterCompat.callback("papersdk://api/account/migratedata", new BaseResult(0, ""));
    }

    /**
     * Milliseconds when the auth page was shown or failed to show. Zero means no page time has
     * been recorded yet.
     */
    private static long mCreateTime;

    public static void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public static long getStayTime() {
        // Whole seconds, rounded down by integer division. Example: created at 10000 ms and read
        // at 25500 ms gives 15.
        return (System.currentTimeMillis() - mCreateTime) / 1000;
    }

    private static void quitLoginPage() {
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
        }
    }

    private static void performReadDefaultProtocolConfigurationTask() {
        // Returning false removes the handler, so the read runs once, on the first idle of the
        // main queue.
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                readDefaultProtocolConfiguration();
                return false;
            }
        });
    }

    /**
     * Synchronized so the idle task and an early getProtocols call cannot read at the same time.
     */
    private synchronized static void readDefaultProtocolConfiguration() {
        Context context = DALREMEX.getInstance().getApplication();
        List<Protocol> list = null;
        // Tried in order: the app-specific file, then protocol.json, then default.json. The first
        // one that opens and parses wins, and an IOException moves on to the next path.
        String[] paths = new String[]{
                "protocol/" + DALREMEX.getInstance().getAppId() + ".json",
                "protocol/protocol.json",
                "protocol/default.json"
        };
        for (String path : paths) {
            try {
                InputStream inputStream = context.getAssets().open(path);
                list = JSON.parseObject(inputStream, new TypeReference<List<Protocol>>() {
                }.getType());
                break;
            } catch (IOException e) {
                PGLog.d(e.getMessage());
            }
        }
        // When no file could be read, three built-in agreement entries are used instead.
        if (list == null) {
            list = new ArrayList<>();
            list.add(new Protocol("《用户协议》", "https://www.game-portal.example/contract.html"));
            list.add(new Protocol("《隐私协议》", "https://www.game-portal-cn.example/privacy.html"));
            list.add(new Protocol("《儿童隐私协议》", "https://www.game-portal-cn.example/childrenPrivacy.html"));
        }
        protocols = list;
        PGLog.d(list.toString());
    }

    public static List<Protocol> getProtocols() {
        // Reads the list on the spot if the idle task has not run yet.
        if (protocols == null) {
            readDefaultProtocolConfiguration();
        }
        // Each entry is cloned into a new list, so the shared list itself is never handed out.
        List<Protocol> result = new ArrayList<>();
        for (Protocol protocol : protocols) {
            result.add(protocol.clone());
        }
        return result;
    }

    public static void submitExtraData(GameData gameData) {
        int dataType = gameData.getDataType();
        boolean success = true;
        // Data types 2 and 3 need a non-empty roleId or are answered with -4. Every other type is
        // accepted.
        if (dataType == 2) {
            if (TextUtils.isEmpty(gameData.getRoleId())) {
                success = false;
            }
        } else if (dataType == 3) {
            if (TextUtils.isEmpty(gameData.getRoleId())) {
                success = false;
            }
        }
        if (success) {
            PRouterCompat.callback("papersdk://api/account/submitdata", new BaseResult(0, "success"));
        } else {
            PRouterCompat.callback("papersdk://api/account/submitdata", new BaseResult(-4, "roleId is null"));
        }
    }

    public static void openUrl(String url) {
        XLog.d(url);
        // The URL travels as a JSON parameter named "url" on the webview route.
        JSONObject params = new JSONObject();
        params.put("url", url);
        PCRouter.router("papersdk://view/webview", params.toJSONString());
    }

    private static PhoneNumberAuthHelper newAuthHelper() {
        // Builds the helper with whatever mTokenListener holds at that moment, which is why each
        // flow assigns its listener first. Logging is enabled only in debug mode.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(OneKeyLoginContext.newInstance(), mTokenListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(DALREMEX.getInstance().isDebugMode());
        //注意，此处为阿里云一键登录SDK密钥，请去阿里云通信平台申请
        mPhoneNumberAuthHelper.setAuthSDKInfo(ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "ALI_AUTH_KEY"));
        return mPhoneNumberAuthHelper;
    }

    private static class SimStateChangedReceiver extends BroadcastReceiver {

        /**
         * Matches the single action added to the filter in initInner.
         */
        private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or any other action is ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!ACTION_SIM_STATE_CHANGED.equals(action)) {
                return;
            }
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            // Only an absent or unknown SIM closes the auth page; every other state leaves it
            // open.
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    BeltadorSDK.quitLoginPage();
                    break;
            }
        }
    }
}
