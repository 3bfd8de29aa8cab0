/*
 * Legacy route entry points for the game. router lets interceptors stop a call before RouterGen
 * dispatches it. Each named handler then hands either a fixed api string or the url it received to
 * route. route calls XSdk.route and turns the RouterResponse into the JSON that
 * DALREMEX.sendCB2Unity delivers. A thread-local set marks the apis in flight, so isForwarding can
 * tell a nested call for the same api on this thread. The interceptor list is shared with
 * DALREMEX, which consults it again when the answer comes back.
 */
package com.beltador.gamelib;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.router.interceptor.RouterInterceptor;
import com.beltador.gamelib.utils.FetchSdkConfig;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.talrarex.router.RouterGen;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

/**
 * The legacy PSDK route table. Every handler that {@link RouterGen} names passes its route on to
 * {@link XSdk#route}, so it reaches the same XSDK router as a route sent there directly; the
 * answer goes back through {@link DALREMEX#sendCB2Unity(String, String)}.
 */
public class PCRouter {

    /**
     * Copy-on-write, so interceptors can be added while another thread iterates the list for a
     * route or a result. DALREMEX.sendCB2Unity reads this same list through getInterceptors.
     */
    private static final List<RouterInterceptor> interceptors = new CopyOnWriteArrayList<>();

    /**
     * APIs this thread is passing to XSdk.route right now. The legacy adapter router, which takes
     * every API no XSDK router took, declines these, so XSdk answers them as unsupported instead
     * of going round again.
     */
    private static final ThreadLocal<Set<String>> forwarding = new ThreadLocal<Set<String>>() {
        @Override
        protected Set<String> initialValue() {
            // Each thread gets its own empty set on its first get, so route needs no setup and no
            // lock.
            return new HashSet<>();
        }
    };

    public static void addInterceptor(RouterInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * Package-private, so only gamelib classes such as DALREMEX read it. This is the live list,
     * not a copy.
     */
    static List<RouterInterceptor> getInterceptors() {
        return interceptors;
    }

    /**
     * Legacy entry: any interceptor may stop the route before it reaches {@link RouterGen}.
     */
    public static void router(String url, String params) {
        // The first interceptor that returns true ends the call. RouterGen never sees it, and
        // nothing is sent to the game from here.
        for (RouterInterceptor interceptor : interceptors) {
            if (interceptor.interceptBeforeRoute(url, params)) {
                return;
            }
        }
        RouterGen.router(url, params);
    }

    public static boolean isForwarding(String api) {
        // True only while a route call for this api is on the calling thread's stack. Another
        // thread sees its own set, which is empty unless it is routing too.
        return forwarding.get().contains(api);
    }

    public static void route(String api, String params) {
        // The api doubles as the answer url, so the game matches the reply to the route it sent.
        route(api, params, api);
    }

    /**
     * Sends api to XSdk.route and the answer, as {ret, msg, data fields...}, to the game under
     * answerUrl.
     */
    public static void route(String api, String params, String answerUrl) {
        // add returns false when the api is already in flight on this thread, as in a nested route
        // for the same api. In that case only the outer call removes it, so the mark lasts until
        // the outermost call ends.
        Set<String> apis = forwarding.get();
        boolean added = apis.add(api);
        try {
            // Whether the response comes during this call or later, it is sent under answerUrl,
            // which the lambda captures; the thread-local set plays no part in it.
            XSdk.route(api, params, response -> {
                DALREMEX.getInstance().sendCB2Unity(answerUrl, content(response));
                // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        } finally {
            // The mark is removed in finally, so even if XSdk.route throws, the api does not stay
            // marked on this thread.
            if (added) {
                apis.remove(api);
            }
        }
    }

    private static String content(RouterResponse response) {
        // Ordered, so "ret" and "msg" come first in the JSON text.
        JSONObject content = new JSONObject(true);
        content.put("ret", response.ret());
        String msg = response.msg();
        // An explicit msg wins, and the exception's message is used only when msg is null. When
        // neither exists, msg stays null and fastjson leaves the key out of the text.
        if (msg == null && response.exception() != null) {
            msg = response.exception().getMessage();
        }
        content.put("msg", msg);
        Map<String, Object> data = response.getDataMap();
        if (data != null) {
            // Data entries are added after ret and msg and overwrite them on a key clash. Data
            // holding "ret": 5 replaces the response's ret with 5.
            content.putAll(data);
        }
        return content.toJSONString();
    }

    /**
     * Legacy SDK init: keeps the init parameters (app id, channel, region...) for DALREMEX and
     * fetches the client config.
     */
    public static void initConfig(String params) {
        // The parameters are stored first, so anything read from DALREMEX during the fetch already
        // sees the new app id, channel and region.
        DALREMEX.getInstance().init(params);
        FetchSdkConfig.fetch();
    }

    /**
     * A url RouterGen has no case for; XSdk.route answers it, -9 when no router takes it.
     */
    public static void routerError(String url, String params) {
        // The unknown url becomes both the api and the answer url.
        route(url, params);
    }

    /**
     * Handlers with no url argument use a fixed api string, which is also the answer url. Handlers
     * that take a url pass it through unchanged as both.
     */
    public static void deeplink(String params) {
        route("papersdk://api/track/appsflyer/deeplink", params);
    }

    public static void setPushNightArea(String params) {
        route("papersdk://api/push/nightarea", params);
    }

    public static void setPushSwitch(String params) {
        route("papersdk://api/push/switch", params);
    }

    public static void trackEvent(String params) {
        route("papersdk://api/track", params);
    }

    /**
     * The five permission handlers forward the url they receive, so each permission api answers
     * under its own url.
     */
    public static void permissionComplianceRequest(String url, String params) {
        route(url, params);
    }

    public static void requestPermission(String url, String params) {
        route(url, params);
    }

    public static void checkPermission(String url, String params) {
        route(url, params);
    }

    public static void shouldShowRationale(String url, String params) {
        route(url, params);
    }

    public static void openSettings(String url, String params) {
        route(url, params);
    }

    /**
     * Routes with no body pass null params to XSdk.route.
     */
    public static void isNotificationEnable(String url) {
        route(url, null);
    }

    public static void openNotificationSetting() {
        route("papersdk://api/notification/setting", null);
    }

    /**
     * Registering local pushes and removing them by id or all at once map to three separate
     * notification apis. params pass through unchanged.
     */
    public static void registerLocalPush(String params) {
        route("papersdk://api/notification/register", params);
    }

    public static void cancelLocalPush(String params) {
        route("papersdk://api/notification/removeWithIds", params);
    }

    public static void cancelAllLocalPush(String params) {
        route("papersdk://api/notification/removeAll", params);
    }

    public static void copyString(String params) {
        route("papersdk://api/game/copystring", params);
    }

    public static void uploadOss(String url, String params) {
        route(url, params);
    }

    public static void feedbackUpload(String url, String params) {
        route(url, params);
    }

    public static void feedbackV2(String url, String params) {
        route(url, params);
    }

    public static void aiHelpOpen(String params) {
        route("papersdk://api/aiHelp/openUI", params);
    }

    public static void aihelpInit(String params) {
        route("papersdk://api/aiHelp/initAndStartMsgCountListener", params);
    }

    public static void aihelpUpdateInfo(String params) {
        route("papersdk://api/aiHelp/updateUserInfo", params);
    }

    public static void aihelpLanguage(String params) {
        route("papersdk://api/aiHelp/setLanguage", params);
    }

    public static void share(String params) {
        route("papersdk://api/share", params);
    }

    public static void follow(String params) {
        route("papersdk://api/share/follow", params);
    }

    public static void openWebUrl(String url, String params) {
        route(url, params);
    }

    public static void openUrl(String params) {
        route("papersdk://web", params);
    }

    /**
     * Waking an app goes through the share tree, as share/wakeup.
     */
    public static void openApp(String params) {
        route("papersdk://api/share/wakeup", params);
    }

    public static void appInstall(String url, String params) {
        route(url, params);
    }

    public static void appReview(String url, String params) {
        route(url, params);
    }

    public static void logSwitch(String params) {
        route("papersdk://api/test/logswitch", params);
    }

    public static void sdkInfo(String url) {
        route(url, null);
    }

    public static void networkDiagnosisUi(String url, String params) {
        route(url, params);
    }

    public static void logcat(String url, String params) {
        route(url, params);
    }

    public static void defaultCallback(String url, String params) {
        route(url, params);
    }

    /**
     * exit sends null params and answers under the game exit api.
     */
    public static void exit() {
        route("papersdk://api/game/exit", null);
    }

    public static void updateGameRegion(String url, String params) {
        route(url, params);
    }

    public static void setLanguage(String url, String params) {
        route(url, params);
    }

    public static void registerPhone(String params) {
        route("papersdk://api/account/regphone", params);
    }

    public static void regEmail(String params) {
        route("papersdk://api/account/regemail", params);
    }

    public static void registerAccount(String params) {
        route("papersdk://api/account/register", params);
    }

    public static void accountLogin(String params) {
        route("papersdk://api/account/passwordlogin", params);
    }

    public static void codeLogin(String params) {
        route("papersdk://api/account/regloginphone", params);
    }

    public static void login(String params) {
        route("papersdk://api/account/login", params);
    }

    public static void logout() {
        route("papersdk://api/account/logout", null);
    }

    public static void senCode(String params) {
        route("papersdk://api/account/code", params);
    }

    public static void getPhoneCode(String params) {
        route("papersdk://api/account/phonecode", params);
    }

    public static void sendEmailCode(String params) {
        route("papersdk://api/account/emailcode", params);
    }

    public static void onUserAgreement(String params) {
        route("papersdk://api/account/useragreement", params);
    }

    public static void verifyCode(String params) {
        route("papersdk://api/account/verifycode", params);
    }

    public static void verifyToken(String params) {
        route("papersdk://api/account/verifytoken", params);
    }

    /**
     * isGuest and hasLocalGuest take no params and send null.
     */
    public static void isGuest() {
        route("papersdk://api/account/isguest", null);
    }

    public static void accountExit(String params) {
        route("papersdk://api/account/exists", params);
    }

    public static void resetPassword(String params) {
        route("papersdk://api/account/resetpass", params);
    }

    public static void resetEmailPwd(String params) {
        route("papersdk://api/account/resetpass/email", params);
    }

    public static void resetPhonePwd(String params) {
        route("papersdk://api/account/resetpass/phone", params);
    }

    /**
     * refreshToken always targets account/refreshtoken. aaRefreshToken and renewal instead forward
     * whatever url they receive.
     */
    public static void refreshToken(String params) {
        route("papersdk://api/account/refreshtoken", params);
    }

    public static void hasLocalGuest() {
        route("papersdk://api/account/haslocalguest", null);
    }

    public static void migrateData(String params) {
        route("papersdk://api/account/migratedata", params);
    }

    public static void renewal(String url, String params) {
        route(url, params);
    }

    /**
     * The bind handlers share the account/bind/ prefix. bindPaper maps to bind/guest, guestBindTp
     * to bind/unbindtp, and bindThirdPartyAccount to bind/papertotp, so the method name is no
     * guide to the api.
     */
    public static void bindPaper(String params) {
        route("papersdk://api/account/bind/guest", params);
    }

    public static void guestBindUi(String params) {
        route("papersdk://api/account/bind/guest/ui", params);
    }

    public static void guestBindTp(String params) {
        route("papersdk://api/account/bind/unbindtp", params);
    }

    public static void bindPhone(String params) {
        route("papersdk://api/account/bind/guesttophone", params);
    }

    public static void bindThirdPartyAccount(String params) {
        route("papersdk://api/account/bind/papertotp", params);
    }

    public static void thirdPartyBindEmail(String params) {
        route("papersdk://api/account/bind/tptoemail", params);
    }

    public static void bindEmailAccount(String params) {
        route("papersdk://api/account/bind/guesttoemail", params);
    }

    public static void addRealInfo(String params) {
        route("papersdk://api/account/bind/realname", params);
    }

    public static void queryBindInfo(String params) {
        route("papersdk://api/account/bind/info", params);
    }

    public static void realNameUi(String params) {
        route("papersdk://api/account/bind/realname/ui", params);
    }

    public static void getRNInfo(String params) {
        route("papersdk://api/account/realnameinfo", params);
    }

    /**
     * The login UI config lives under account/login/ui/config, next to account/login/invalid used
     * by registerLoginInvalidListener.
     */
    public static void setUiConfig(String params) {
        route("papersdk://api/account/login/ui/config", params);
    }

    /**
     * The security handlers map onto account/security/. Each api string is also the answer url the
     * game matches on, so it must stay exactly as written.
     */
    public static void bindSafeAccount(String params) {
        route("papersdk://api/account/security/bind/account", params);
    }

    public static void bindSafeAccountByCurrent(String params) {
        route("papersdk://api/account/security/bind/secuity", params);
    }

    public static void getSafeAccount(String params) {
        route("papersdk://api/account/security/get", params);
    }

    public static void sendSafeCode(String params) {
        route("papersdk://api/account/security/code/send", params);
    }

    public static void verifySafeCode(String params) {
        route("papersdk://api/account/security/code/verify", params);
    }

    public static void resetSafePass(String params) {
        route("papersdk://api/account/security/resetpass", params);
    }

    /**
     * The aa*, phoneAutoCheck and checkLogin handlers forward the url given, so the caller's url
     * picks both the api and the answer url.
     */
    public static void aaPasswordLogin(String url, String params) {
        route(url, params);
    }

    public static void aaVerifyCodeLogin(String url, String params) {
        route(url, params);
    }

    public static void aaFastLogin(String url, String params) {
        route(url, params);
    }

    public static void aaVerifyToken(String url, String params) {
        route(url, params);
    }

    public static void aaRefreshToken(String url, String params) {
        route(url, params);
    }

    public static void aaPhoneAutoLogin(String url, String params) {
        route(url, params);
    }

    public static void phoneAutoCheck(String url, String params) {
        route(url, params);
    }

    public static void checkLogin(String url, String params) {
        route(url, params);
    }

    /**
     * faceVerify sits under account/youth/. The antiaddiction apis are directly under account/,
     * and the test variant adds /test.
     */
    public static void faceVerify(String params) {
        route("papersdk://api/account/youth/faceverify", params);
    }

    public static void antiAddiction(String params) {
        route("papersdk://api/account/antiaddiction", params);
    }

    public static void addictionTest(String params) {
        route("papersdk://api/account/antiaddiction/test", params);
    }

    public static void aaLogin(String url, String params) {
        route(url, params);
    }

    public static void checkCharge(String url, String params) {
        route(url, params);
    }

    public static void reportCharge(String params) {
        route("papersdk://api/youth/reportcharge", params);
    }

    public static void registerLoginInvalidListener(String params) {
        route("papersdk://api/account/login/invalid", params);
    }

    /**
     * submitExtraData sends game data to account/submitdata, with params passed unchanged.
     */
    public static void submitExtraData(String params) {
        route("papersdk://api/account/submitdata", params);
    }

    public static void createTakeoverCode(String params) {
        route("papersdk://api/takeovercode/create", params);
    }

    public static void takeoverGuestLogin(String params) {
        route("papersdk://api/takeovercode/guestlogin", params);
    }

    public static void useTakeoverCode(String params) {
        route("papersdk://api/takeovercode/takeover", params);
    }

    public static void takeoverTP(String params) {
        route("papersdk://api/takeovercode/takeover3rd", params);
    }

    public static void getTakeoverCode(String params) {
        route("papersdk://api/takeovercode/index", params);
    }

    public static void queryProductInfo(String params) {
        route("papersdk://api/pay/productinfo", params);
    }

    public static void currencyDetail(String url, String params) {
        route(url, params);
    }

    public static void pay(String params) {
        route("papersdk://api/pay/buy", params);
    }

    public static void orderComplete(String params) {
        route("papersdk://api/pay/ordercomplete", params);
    }

    public static void queryTrade(String params) {
        route("papersdk://api/pay/tradeStatus", params);
    }

    /**
     * pushTag uses the cloudpush tree, which is separate from the push and notification apis
     * above.
     */
    public static void pushTag(String params) {
        route("papersdk://api/cloudpush/tags", params);
    }
}
