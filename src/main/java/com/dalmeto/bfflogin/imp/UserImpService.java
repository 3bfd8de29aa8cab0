/*
 * Turns each account operation into a Retrofit request against UserNetworkApi or
 * LongConnectionNetworkApi. Each request is built from CommonParamsCreator's shared parameters
 * plus any per-call extras, and its response body or failure goes to CallbackProcessor.
 * Login-style calls pass a returned result through saveLoginInfo before the callback runs; that
 * stores the LoginResult in the volatile field mLoginResult and reports the login to
 * AnalyticsAspect. That field is the only state shared across calls: getLoginInfo reads it,
 * clearLoginInfo empties it, and acquirerReceipt4LongConnection needs it set, so a login must
 * succeed first. Every network request except getChannelExtra is enqueued asynchronously.
 */
package com.dalmeto.bfflogin.imp;

import com.google.gson.Gson;
import com.beltador.mulchannel.MultiChannel;
import com.dalmeto.ad.analytics.common.core.AnalyticsAspect;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.CheckAccountResult;
import com.dalmeto.bfflogin.api.bean.DevicePush;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;
import com.dalmeto.bfflogin.util.LoginResultKt;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no API instance; each request calls NetworkModule.create afresh, so mLoginResult is the
 * only field.
 */
public class UserImpService implements IUserService {

    /**
     * Last stored login, or null before any successful login and after clearLoginInfo. It is
     * volatile because response callbacks write it while callers on other threads read it. It is
     * only ever replaced whole, never changed field by field here.
     */
    private volatile LoginResult mLoginResult;

    @Override
    public void passwordLogin(final String account, String password, final DevicePush devicePush, String extra, final ICallback<BaseResult<LoginResult>> callback) {
        // Passes null extras, so the request carries only the common params.
        passwordLoginInner(account, password, devicePush, extra, null, callback);
    }

    @Override
    public void passwordLogin4Subscribe(final String account, String password, final DevicePush devicePush, String extra, final ICallback<BaseResult<LoginResult>> callback) {
        // A fresh map holding just the subscribe-remind flag; passwordLoginInner merges it over
        // the common params.
        final Map<String, Object> map = new HashMap<>();
        map.put("need_subscribe_remind", true);

        passwordLoginInner(account, password, devicePush, extra, map, callback);
    }

    /**
     * Shared body of both password logins. The common params are copied into a new map so extras
     * can be added without changing the map that create returned. Null or empty additionalParams
     * leave the copy as it is.
     */
    private void passwordLoginInner(final String account, String password, final DevicePush devicePush, String extra, final Map<String, Object> additionalParams, final ICallback<BaseResult<LoginResult>> callback) {
        Map<String, Object> commonParams = CommonParamsCreator.create();
        Map<String, Object> params = new HashMap<>(commonParams);
        if (additionalParams != null && additionalParams.size() > 0) {
            // putAll runs after the copy, so an extra key with the same name as a common one
            // replaces the common value.
            params.putAll(additionalParams);
        }

        NetworkModule.create(UserNetworkApi.class).passwordLogin(account, password, devicePushToStr(devicePush), extra, params).enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                // body() is null when the HTTP status is not successful. saveLoginInfo then stores
                // nothing, while updateAccount and doCallback receive the null as is.
                BaseResult<LoginResult> result = response.body();
                // Runs before saveLoginInfo, so whatever updateAccount changes on the result is
                // part of what gets stored and what the callback sees.
                LoginResultKt.updateAccount(result, account);
                // Storing before the callback means code inside the callback can already read the
                // new login through getLoginInfo.
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable throwable) {
                // Network errors and response conversion failures arrive here instead of
                // onResponse, so the stored login stays unchanged.
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void regLoginByPhone(final String phone, String verifyCode, final DevicePush devicePush, String extra, final ICallback<BaseResult<LoginResult>> callback) {
        // Nothing is added, so the map from create is passed without a copy.
        Map<String, Object> params = CommonParamsCreator.create();
        NetworkModule.create(UserNetworkApi.class).regLoginByPhone(phone, verifyCode, devicePushToStr(devicePush), extra, params).enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                // The phone number the caller supplied is the account recorded on the result.
                LoginResultKt.updateAccount(result, phone);
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void oneClickLogin(final String sdkToken, final DevicePush devicePush, String extra, final ICallback<BaseResult<LoginResult>> callback) {
        Map<String, Object> params = CommonParamsCreator.create();
        NetworkModule.create(UserNetworkApi.class).oneClickLogin(sdkToken, devicePushToStr(devicePush), extra, params).enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                // The request sends only an SDK token, so the account is taken from the phone in
                // the response. If the body, its data or its phone is null, updateAccount is
                // skipped and the result is stored as received.
                if (result != null && result.getData() != null) {
                    String phone = result.getData().getPhone();
                    if (phone != null) {
                        LoginResultKt.updateAccount(result, phone);
                    }
                }
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void sendCode(String phone, ICallback<BaseResult<SendCodeResult>> callback) {
        // Delegates with a null extra.
        sendCode(phone, null, callback);
    }

    @Override
    public void sendCode(String phone, String extra, final ICallback<BaseResult<SendCodeResult>> callback) {
        // Unlike the login calls, no common params are sent; the third argument is getMock's value
        // at request time. The result is forwarded without touching the stored login.
        Call<BaseResult<SendCodeResult>> call  = NetworkModule.create(UserNetworkApi.class).sendCode(phone, extra, getMock());
        call.enqueue(new Callback<BaseResult<SendCodeResult>>() {
            @Override
            public void onResponse(Call<BaseResult<SendCodeResult>> call, Response<BaseResult<SendCodeResult>> response) {
                BaseResult<SendCodeResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<SendCodeResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void sendCodeWhenAccountExists(String account, boolean isClearAccount, ICallback<BaseResult<SendCodeResult>> callback) {
        sendCodeWhenAccountExists(account, isClearAccount, null, callback);
    }

    @Override
    public void sendCodeWhenAccountExists(String account, boolean isClearAccount, String extra, final ICallback<BaseResult<SendCodeResult>> callback) {
        // isClearAccount is forwarded unchanged. As with sendCode, only getMock is added and no
        // login state is read or written.
        Call<BaseResult<SendCodeResult>> call  = NetworkModule.create(UserNetworkApi.class).sendCodeWhenAccountExists(account, isClearAccount, extra, getMock());
        call.enqueue(new Callback<BaseResult<SendCodeResult>>() {
            @Override
            public void onResponse(Call<BaseResult<SendCodeResult>> call, Response<BaseResult<SendCodeResult>> response) {
                BaseResult<SendCodeResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<SendCodeResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void fastLogin(String telToken, final DevicePush devicePush, String extra, final ICallback<BaseResult<LoginResult>> callback) {
        // updateAccount is not applied here, so the stored result holds only what the server
        // returned for the token.
        Map<String, Object> params = CommonParamsCreator.create();
        NetworkModule.create(UserNetworkApi.class).fastLogin(telToken, devicePushToStr(devicePush), extra, params).enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void fastLogin(String telToken, final DevicePush devicePush, String extra, int switchAccount, final ICallback<BaseResult<LoginResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        Map<String, Object> commonParams =  CommonParamsCreator.create();
        Map<String, Object> params = new HashMap<>(commonParams);
        params.put("account_type", switchAccount);

        api.fastLogin(telToken, devicePushToStr(devicePush), extra, params).enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void fastLogin4Subscribe(String telToken, final DevicePush devicePush, String extra, int switchAccount, final ICallback<BaseResult<LoginResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        Map<String, Object> commonParams = CommonParamsCreator.create();
        Map<String, Object> params = new HashMap<>(commonParams);
        params.put("account_type", switchAccount);
        params.put("need_subscribe_remind", true);

        api.fastLoginAdvanced(telToken, devicePushToStr(devicePush), extra, params).enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void thirdLogin(String secret, String openId, String appId, int uidType, String nick, final ICallback<BaseResult<LoginResult>> callback) {
        // Both thirdLogin overloads and thirdLogin4Subscribe end in thirdLoginInner. This one
        // passes a null DevicePush, which devicePushToStr turns into a null device field.
        thirdLoginInner(secret, openId, appId, uidType, nick, null, null, callback);
    }

    @Override
    public void thirdLogin(String secret, String openId, String appId, int uidType, String nick, final DevicePush devicePush, final ICallback<BaseResult<LoginResult>> callback) {
        thirdLoginInner(secret, openId, appId, uidType, nick, devicePush, null, callback);
    }

    @Override
    public void thirdLogin4Subscribe(String secret, String openId, String appId, int uidType, String nick, final DevicePush devicePush, final ICallback<BaseResult<LoginResult>> callback) {
        final Map<String, Object> params = new HashMap<>();
        params.put("need_subscribe_remind", true);
        thirdLoginInner(secret, openId, appId, uidType, nick, devicePush, params, callback);
    }

    /**
     * Merges extras over the common params the same way passwordLoginInner does. No extra string
     * is sent, and updateAccount is not applied to the result.
     */
    private void thirdLoginInner(String secret, String openId, String appId, int uidType, String nick, final DevicePush devicePush, final Map<String, Object> additionalParams, final ICallback<BaseResult<LoginResult>> callback) {
        Map<String, Object> commonParams = CommonParamsCreator.create();
        Map<String, Object> params = new HashMap<>(commonParams);
        if (additionalParams != null && additionalParams.size() > 0) {
            params.putAll(additionalParams);
        }
        NetworkModule.create(UserNetworkApi.class).thirdLogin(secret, openId, appId, uidType, nick, devicePushToStr(devicePush), params).enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void unionChannelLogin(String uid, String secret, String nid, int loginChannel, DevicePush devicePush, String extra, final ICallback<BaseResult<LoginResult>> callback) {
        // The map from create goes straight into the call, since no keys are added to it.
        Call<BaseResult<LoginResult>> call = NetworkModule.create(UserNetworkApi.class).unionChannelLogin(uid, secret, nid, -1, loginChannel, devicePushToStr(devicePush), extra, CommonParamsCreator.create());
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void checkAccountExists(String account, final ICallback<BaseResult<CheckAccountResult>> callback) {
        // A plain query: no common params are sent, and neither success nor failure changes the
        // stored login.
        NetworkModule.create(UserNetworkApi.class).checkAccountExists(account).enqueue(new Callback<BaseResult<CheckAccountResult>>() {
            @Override
            public void onResponse(Call<BaseResult<CheckAccountResult>> call, Response<BaseResult<CheckAccountResult>> response) {
                final BaseResult<CheckAccountResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<CheckAccountResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void canGuestBind(String secret, final ICallback<BaseResult<Void>> callback) {
        // The Void-typed result carries only the status fields and goes straight to the callback.
        NetworkModule.create(UserNetworkApi.class).canGuestBind(secret).enqueue(new Callback<BaseResult<Void>>() {
            @Override
            public void onResponse(Call<BaseResult<Void>> call, Response<BaseResult<Void>> response) {
                BaseResult<Void> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Void>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void bindPhone(String phone, String verifyCode, String secret, String nid, boolean weakPassword, String reservedInfo, final ICallback<BaseResult<BindPhoneResult>> callback) {
        // The bind result is forwarded as is; the stored login is left unchanged even on success.
        NetworkModule.create(UserNetworkApi.class).bindPhone(phone, verifyCode, secret, nid, weakPassword, reservedInfo).enqueue(new Callback<BaseResult<BindPhoneResult>>() {
            @Override
            public void onResponse(Call<BaseResult<BindPhoneResult>> call, Response<BaseResult<BindPhoneResult>> response) {
                BaseResult<BindPhoneResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<BindPhoneResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void resetPassword(String account, String newPassword, String verifyCode, final ICallback<BaseResult<Void>> callback) {
        // A successful reset neither clears nor replaces the stored login, so an existing session
        // stays in mLoginResult.
        NetworkModule.create(UserNetworkApi.class).resetPassword(account, newPassword, verifyCode).enqueue(new Callback<BaseResult<Void>>() {
            @Override
            public void onResponse(Call<BaseResult<Void>> call, Response<BaseResult<Void>> response) {
                BaseResult<Void> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Void>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void checkLogin(String account, String smsCode, String reservedInfo, final ICallback<BaseResult<YouthMsgResult>> callback) {
        // Only forwards the YouthMsgResult; it never reads or writes mLoginResult.
        NetworkModule.create(UserNetworkApi.class).checkLogin(account, smsCode, reservedInfo).enqueue(new Callback<BaseResult<YouthMsgResult>>() {
            @Override
            public void onResponse(Call<BaseResult<YouthMsgResult>> call, Response<BaseResult<YouthMsgResult>> response) {
                BaseResult<YouthMsgResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<YouthMsgResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public void registerByEmail(String email, String emailCode, String nick, String password, final ICallback<BaseResult<LoginResult>> callback) {
        // Overload chain: this one fills devicePush with null, the next fills subscribeType with
        // 0, and the last one builds the request.
        registerByEmail(email, emailCode, nick, password, null, callback);
    }

    @Override
    public void registerByEmail(final String email, String emailCode, String nick, String password, final DevicePush devicePush, final ICallback<BaseResult<LoginResult>> callback) {
        registerByEmail(email, emailCode, nick, password, devicePush, 0, callback);
    }

    @Override
    public void registerByEmail(final String email, String emailCode, String nick, String password, final DevicePush devicePush, int subscribeType, final ICallback<BaseResult<LoginResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        Map<String, Object> commonParams = CommonParamsCreator.create();
        Map<String, Object> params = new HashMap<>(commonParams);
        // subscribeType is sent under subscribe; calls coming through the two shorter overloads
        // send 0.
        params.put("subscribe", subscribeType);

        api.registerByEmail(email, emailCode, nick, password, devicePushToStr(devicePush), params).enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                // The email address supplied by the caller is the account recorded on the result.
                LoginResultKt.updateAccount(result, email);
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }

    @Override
    public BaseResult<LoginResult> getChannelExtra(String uid, String secret, String nid, String channel) {
        // Unlike the other requests, this one blocks: execute() runs on the calling thread and
        // returns only when the response or an error arrives. Callers must be on a thread that may
        // wait for network I/O. A successful result is returned but never stored in mLoginResult.
        Call<BaseResult<LoginResult>> call = NetworkModule.create(UserNetworkApi.class).getChannelExtra(uid, secret, nid, channel);
        try {
            Response<BaseResult<LoginResult>> response = call.execute();
            // For a non-successful HTTP status this returns null, not an error result.
            return response.body();
        } catch (Exception e) {
            e.printStackTrace();
            BaseResult<LoginResult> result = new BaseResult<>();
            result.setCode(-1);
            result.setInfo(e.getMessage());
            return result;
        }
    }

    @Override
    public void acquirerReceipt4LongConnection(final ICallback<BaseResult<Object>> callback) {
        // The volatile field is read once into a local. A concurrent clearLoginInfo between the
        // null check and the getNid and getToken calls therefore cannot make them run on null.
        LoginResult loginResult = mLoginResult;
        if (loginResult == null) {
            BaseResult<Object> result = new BaseResult<>();
            result.setCode(-1);
            result.setInfo("not login");
            // Reported synchronously on the caller's thread, directly through callback rather than
            // CallbackProcessor, with code -1; callback must be non-null here.
            callback.callback(result);
            return;
        }

        // The stored login's nid and token authenticate the acquire request.
        NetworkModule.create(LongConnectionNetworkApi.class)
                .acquire(loginResult.getNid(), loginResult.getToken())
                .enqueue(new Callback<BaseResult<Object>>() {
                    @Override
                    public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response) {
                        BaseResult<Object> result = response.body();
                        CallbackProcessor.doCallback(callback, result);
                    }

                    @Override
                    public void onFailure(Call<BaseResult<Object>> call, Throwable throwable) {
                        CallbackProcessor.doExceptionCallback(callback, throwable);
                    }
                });
    }

    @Override
    public LoginResult getLoginInfo() {
        // Returns null until a successful login has been stored, and again after clearLoginInfo.
        return mLoginResult;
    }

    @Override
    public void clearLoginInfo() {
        // Drops only the local copy; no server request is made.
        mLoginResult = null;
    }

    @Override
    public void updateLoginInfo(LoginResult loginResult) {
        // A login lacking nid or token is ignored, leaving any earlier login in place. For
        // example, a result with a token but a null nid keeps the previous session rather than
        // storing an incomplete one.
        if (loginResult == null || loginResult.getNid() == null || loginResult.getToken() == null) {
            return;
        }

        mLoginResult = loginResult;
    }

    @Override
    public void updateLoginInfo(BaseResult<? extends LoginResult> result) {
        // Goes through saveLoginInfo, so only a code 0 result is stored, and each such result also
        // triggers an AnalyticsAspect.login report.
        saveLoginInfo(result);
    }

    private void saveLoginInfo(BaseResult<? extends LoginResult> result) {
        // Code 0 is the only value treated as success. Analytics runs for every code 0 result,
        // even when updateLoginInfo rejects its data for lacking nid or token.
        if (result != null && result.getCode() == 0) {
            updateLoginInfo(result.getData());
            AnalyticsAspect.login(result);
        }
    }

    private String devicePushToStr(DevicePush devicePush) {
        // Serialises the push info to JSON for the request; a null DevicePush sends null rather
        // than an empty object. A new Gson is built on each call.
        return devicePush != null ? new Gson().toJson(devicePush) : null;
    }

    private static int getMock() {
        // Read at request time by both sendCode and sendCodeWhenAccountExists, so each request
        // carries MultiChannel's current value.
        return MultiChannel.getMock();
    }

    @Override
    public void subscribeByEmail(String email, String type, int subsType, final ICallback<BaseResult<Void>> callback) {
        // No common params are sent, and the result is forwarded without touching the stored
        // login.
        Call<BaseResult<Void>> call = NetworkModule.create(UserNetworkApi.class).subscribeByEmail(email, type, subsType);
        call.enqueue(new Callback<BaseResult<Void>>() {
            @Override
            public void onResponse(Call<BaseResult<Void>> call, Response<BaseResult<Void>> response) {
                BaseResult<Void> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Void>> call, Throwable throwable) {
                CallbackProcessor.doExceptionCallback(callback, throwable);
            }
        });
    }
}
