/*
 * Fetches the logged-in user's cloud-game balances and caches them in three static slots by
 * balance type. get checks the user module and the login state, then posts the login nid, the
 * token and the client id to the balance endpoint asynchronously. A success fills the slots before
 * the callback runs, so the getters return the new values from then on. Every failure reaches the
 * callback as a BaseResult with code -1 and a message.
 */
package com.dalmeto.cloudgames.wl.service;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.cloudgames.wl.bean.GetBalanceResult;
import com.dalmeto.cloudgames.wl.network.CloudApi;
import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.user.api.IUserInfoService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetBalanceService {
    /**
     * These slots stay null until a successful response contains the matching type, and they are
     * never cleared, so values from earlier calls survive later failures.
     */
    private static GetBalanceResult.Balance sFreeBalance;
    private static GetBalanceResult.Balance sPayedBalance;

    private static GetBalanceResult.Balance sRightCardBalance;

    public static GetBalanceResult.Balance getFreeBalance() {
        return sFreeBalance;
    }

    public static GetBalanceResult.Balance getPayedBalance() {
        return sPayedBalance;
    }

    public static GetBalanceResult.Balance getRightCardBalance() {
        return sRightCardBalance;
    }

    /**
     * The callback may be null, and the balance slots are still updated in that case.
     */
    public static void get(IGetBalanceCallback callback) {
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);

        if (userInfoService == null) {
            callbackError(-1, "User module is not integrated", callback);
            return;
        }

        LoginResult loginInfo = userInfoService.getLoginInfo();
        if (loginInfo == null) {
            callbackError(-1, "not login", callback);
            return;
        }

        // 获取余额
        CloudApi cloudApi = userInfoService.getBffClient().create(CloudApi.class);
        Call<BaseResult<GetBalanceResult>> call = cloudApi.getBalance(loginInfo.getNid(), loginInfo.getToken(), Bff.getClientId());
        call.enqueue(new Callback<BaseResult<GetBalanceResult>>() {
            @Override
            public void onResponse(Call<BaseResult<GetBalanceResult>> call, Response<BaseResult<GetBalanceResult>> response) {
                BaseResult<GetBalanceResult> baseResult = response.body();
                // Type 1 fills the paid slot, 2 the free slot and 3 the right-card slot. Other
                // types are ignored, and if one type appears twice the later entry overwrites the
                // earlier one.
                if (baseResult != null && baseResult.getCode() == 0 && baseResult.getData() != null && baseResult.getData().getBalanceList() != null) {
                    List<GetBalanceResult.Balance> balanceList = baseResult.getData().getBalanceList();
                    for (GetBalanceResult.Balance balance : balanceList) {
                        switch (balance.getType()) {
                            case 1:
                                sPayedBalance = balance;
                                break;
                            case 2:
                                sFreeBalance = balance;
                                break;
                            case 3:
                                sRightCardBalance = balance;
                                break;
                        }
                    }
                }

                // The raw body is passed on even when it is null or its code is not 0, so the
                // callback must check for both.
                if (callback != null) {
                    callback.callback(baseResult);
                }
            }

            @Override
            public void onFailure(Call<BaseResult<GetBalanceResult>> call, Throwable t) {
                t.printStackTrace();
                // A transport failure is turned into the same code -1 shape used for the
                // missing-module and not-logged-in cases.
                callbackError(-1, "getBalance error: " + t.getMessage(), callback);
            }
        });
    }

    /**
     * Builds a result with the given code and message and no data, and does nothing when the
     * callback is null.
     */
    private static void callbackError(int code, String info, IGetBalanceCallback callback) {
        if (callback != null) {
            BaseResult<GetBalanceResult> result = new BaseResult<>();
            result.setCode(code);
            result.setInfo(info);
            callback.callback(result);
        }
    }

    public interface IGetBalanceCallback {
        void callback(BaseResult<GetBalanceResult> result);
    }
}
