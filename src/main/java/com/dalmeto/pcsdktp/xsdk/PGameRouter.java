/*
 * Maps account and login API strings to Beltador SDK calls through static methods annotated with
 * XRouter. The first preAccept registers PGameInitListener once through a lazy value. Several
 * handlers parse the request's JSON or typed parameters and pass them on without answering the
 * callback. realNameUi reports a validation error through PRouterCompat instead, and only
 * uiConfiguration answers the callback directly.
 */
package com.dalmeto.pcsdktp.xsdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.GameData;
import com.dalmeto.sdk.base.utils.ParseTypeUtils;
import com.beltador.gamelib.utils.Results;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.compat.dedup.DeDup;
import com.beltador.pcsdktp.config.UiConfig;
import com.beltador.pcsdktp.onekey.AuthConfigCreator;
import com.dalmeto.bfflogin.uiconfig.UiConfigEntity;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.service.InitService;
import com.dalmeto.sdk.router.compat.RouterAdapterImplXSDK;
import com.dalmeto.sdk.router.compat.XRouter;
import com.dalmeto.sdk.router.compat.XRouterCompat;
import com.dalmeto.user.api.IUserInfoService;
import com.dalmeto.user.api.bean.RoleInfo;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;

public class PGameRouter extends RouterAdapterImplXSDK {
    /**
     * Shares the single XRouterCompat held by PRouterCompat, so results sent through either class
     * go through the same instance.
     */
    public static final XRouterCompat COMPAT = PRouterCompat.COMPAT;

    /**
     * Lazy, so the init listener is registered on the first preAccept only, once per router
     * instance.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        XServiceManager.getService(InitService.class).onInitSticky(new PGameInitListener());
        return null;
    });

    @Override
    public void preAccept(RouterRequest request) {
        execOnce.getValue();
    }

    @XRouter("papersdk://api/account/youth/login")
    public static void login(RouterRequest request, Callback callback) {
        // A login already in progress is only logged, not restarted. No callback is sent in either
        // case.
        if (!DeDup.LOGIN.isBusy()) {
            BeltadorSDK.login();
        } else {
            PGLog.d("login is busy");
        }
    }

    @XRouter("papersdk://api/account/youth/phone/automatic/login")
    public static void oneKeyLoginAuth(RouterRequest request, Callback callback) {
        // The only difference from oneKeyLoginCheck is the first argument: 1 here, 0 there.
        BeltadorSDK.routerPhoneAuth(1, AuthConfigCreator.AUTO_ORIENTATION);
    }

    @XRouter("papersdk://api/account/youth/phone/automatic/check")
    public static void oneKeyLoginCheck(RouterRequest request, Callback callback) {
        BeltadorSDK.routerPhoneAuth(0, AuthConfigCreator.AUTO_ORIENTATION);
    }

    @XRouter("papersdk://api/account/bind/realname/ui")
    public static void realNameUi(RouterRequest request, Callback callback) {
        JSONObject json = JSON.parseObject(request.getJson());
        String tips = json.getString("content");

        // The limit is 44 characters. Content of 45 characters is rejected with error -4 through
        // PRouterCompat, and the SDK is not called. Null or empty content passes through to
        // realNameUi.
        if (!TextUtils.isEmpty(tips) && tips.length() > 44) {
            PRouterCompat.callback("papersdk://api/account/bind/realname/ui", Results.error(-4, "content size must less than 44"));
            return;
        }
        BeltadorSDK.realNameUi(tips);
    }

    @XRouter("papersdk://api/account/logout")
    public static void logout(RouterRequest request, Callback callback) {
        // The SDK logout runs before the local PCUser state is cleared.
        BeltadorSDK.logout();
        PCUser.getInstance().logout();
    }

    //游客绑定界面显示
    @XRouter("papersdk://api/account/bind/guest/ui")
    public static void bindUi(RouterRequest request, Callback callback) {
        // requireNonNull makes a missing source parameter throw NullPointerException instead of
        // passing null on. Any present value is converted to its string form.
        String loginSource = Objects.requireNonNull(request.getParams().get("source")).toString();
        BeltadorSDK.bindUi(loginSource);
    }

    @XRouter("papersdk://api/account/useragreement")
    public static void userAgreement(RouterRequest request, Callback callback) {
        JSONObject json = JSON.parseObject(request.getJson());
        boolean agreed = ParseTypeUtils.getBoolean(json, "agreed", false);
        BeltadorSDK.onUserAgreementAgreed(agreed);
    }

    @XRouter("papersdk://api/account/migratedata")
    public static void dataMigrate(RouterRequest request, Callback callback) {
        JSONObject json = JSON.parseObject(request.getJson());
        String account = ParseTypeUtils.getString(json, "account", true);
        String password = ParseTypeUtils.getString(json, "password", true);
        int lastLoginType = ParseTypeUtils.getInt(json, "lastLoginType", true);
        BeltadorSDK.migrateData(account, password, lastLoginType);
    }

    @XRouter("papersdk://api/account/submitdata")
    public static void submitGameData(RouterRequest request, Callback callback) {
        // The same request is read twice, as RoleInfo for the user info service and as GameData
        // for the Beltador SDK, so both see the same submitted fields.
        XServiceManager.getService(IUserInfoService.class).
                submitData(request.parametersOf(RoleInfo.class));
        BeltadorSDK.submitExtraData(
                request.parametersOf(GameData.class));
    }

    @XRouter("papersdk://api/account/login/ui/config")
    public static void uiConfiguration(RouterRequest request, Callback callback) {
        // Both UI config copies are set before the callback. The response with code 0 is therefore
        // sent only once both hold the new values.
        UiConfig.INSTANCE.setConfig(request.parametersOf(UiConfigEntity.class));
        DALREMEX.getInstance().setUiConfigEntity(request.parametersOf(com.beltador.gamelib.model.bean.UiConfigEntity.class));
        callback.onResponse(RouterResponse.create(request, 0));
    }
}
