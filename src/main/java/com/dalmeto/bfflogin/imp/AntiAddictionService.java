/*
 * Implements the anti-addiction calls as thin adapters over AntiAddictionNetworkApi: real-name
 * lookup and submission, online-time reporting and birthday. Each asynchronous method builds a
 * proxy with NetworkModule.create, enqueues the call and forwards the outcome to
 * CallbackProcessor. HTTP responses go to doCallback and transport failures to
 * doExceptionCallback, so a non-null callback always gets a BaseResult posted through
 * MainThreadUtil. The blocking reportOnline overload instead runs on the caller's thread and
 * converts exceptions into a result with code -1.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.IAntiAddictionService;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AntiAddictionService implements IAntiAddictionService {

    @Override
    public void getRealNameInfo(String userId, String token, String appId,
            final ICallback<BaseResult<YouthMsgResult>> callback) {
        // A new proxy is built on every call, so a client switched by InitService takes effect
        // from the next request on.
        NetworkModule.create(
                AntiAddictionNetworkApi.class).getRealNameInfo(userId, token, appId).enqueue(
                new Callback<BaseResult<YouthMsgResult>>() {
                    public void onResponse(Call<BaseResult<YouthMsgResult>> call,
                            Response<BaseResult<YouthMsgResult>> response) {
                        // body() is null for non-2xx replies. doCallback then substitutes a result
                        // with code -1, so HTTP errors reach the caller the same way as empty
                        // bodies.
                        CallbackProcessor.doCallback(callback, response.body());
                    }

                    // Only transport failures arrive here. CallbackProcessor maps them to code
                    // -12, -13 or -1.
                    public void onFailure(Call<BaseResult<YouthMsgResult>> call, Throwable t) {
                        CallbackProcessor.doExceptionCallback(callback, t);
                    }
                });
    }

    /**
     * Sends realName and certNo together with the user's credentials and appId. Results are
     * handled exactly as in getRealNameInfo.
     */
    @Override
    public void addRealNameInfo(String userId, String token, String realName, String certNo,
            String appId,final ICallback<BaseResult<YouthMsgResult>> callback) {
        NetworkModule.create(
                AntiAddictionNetworkApi.class).addRealNameInfo(userId, token, realName, certNo,
                        appId
                ).enqueue(
                new Callback<BaseResult<YouthMsgResult>>() {
                    public void onResponse(Call<BaseResult<YouthMsgResult>> call,
                            Response<BaseResult<YouthMsgResult>> response) {
                        CallbackProcessor.doCallback(callback, response.body());
                    }

                    public void onFailure(Call<BaseResult<YouthMsgResult>> call, Throwable t) {
                        CallbackProcessor.doExceptionCallback(callback, t);
                    }
                });
    }

    /**
     * Asynchronous form of the same request as the blocking overload below.
     */
    @Override
    public void reportOnline(String userId, String token, long onlineTime, int seatType,
            String timestamp, final ICallback<BaseResult<YouthMsgResult>> callback) {
        NetworkModule.create(
                AntiAddictionNetworkApi.class).reportOnline(userId, token, onlineTime, seatType,
                        timestamp
                ).enqueue(
                new Callback<BaseResult<YouthMsgResult>>() {
                    public void onResponse(Call<BaseResult<YouthMsgResult>> call,
                            Response<BaseResult<YouthMsgResult>> response) {
                        CallbackProcessor.doCallback(callback, response.body());
                    }

                    public void onFailure(Call<BaseResult<YouthMsgResult>> call, Throwable t) {
                        CallbackProcessor.doExceptionCallback(callback,  t);
                    }
                });
    }

    /**
     * call.execute() blocks the calling thread, so this overload must not run on Android's main
     * thread.
     */
    @Override
    public BaseResult<YouthMsgResult> reportOnline(String userId, String token, long onlineTime,
            int seatType, String timestamp) {
        Call<BaseResult<YouthMsgResult>> call = NetworkModule.create(
                AntiAddictionNetworkApi.class).reportOnline(userId, token, onlineTime,
                seatType, timestamp);
        try {
            // Returns null, not a placeholder, when the reply has no body or is non-2xx; only a
            // thrown exception produces the -1 result.
            return call.execute().body();
        } catch (Exception e) {
            e.printStackTrace();
            // Builds a result with code -1 and the exception message as info. Unlike
            // CallbackProcessor, it does not separate network errors into -12 or -13.
            BaseResult<YouthMsgResult> result = new BaseResult<>();
            result.setCode(-1);
            result.setInfo(e.getMessage());
            return result;
        }
    }

    /**
     * Same enqueue pattern; the data payload is typed only as Object.
     */
    @Override
    public void setBirthday(String userId, String token, String birthday,
            final ICallback<BaseResult<Object>> callback) {
        NetworkModule.create(
            AntiAddictionNetworkApi.class).setBirthday(userId, token, birthday
        ).enqueue(
            new Callback<BaseResult<Object>>() {
                @Override
                public void onResponse(Call<BaseResult<Object>> call,
                    Response<BaseResult<Object>> response) {
                    CallbackProcessor.doCallback(callback, response.body());
                }

                @Override
                public void onFailure(Call<BaseResult<Object>> call, Throwable t) {
                    CallbackProcessor.doExceptionCallback(callback,  t);
                }
            });
    }
}
