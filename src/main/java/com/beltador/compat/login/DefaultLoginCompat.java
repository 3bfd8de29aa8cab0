/*
 * Implements ILoginCompat by keeping the login flag, the third-party auth result and the last
 * login result as preference values under fixed keys. It also starts network token refreshes with
 * RxJava, running requests on the io scheduler and delivering results on the Android main thread.
 * submitExtraData renews the refresh token and writes the updated result back through
 * setLoginResult, so the cached JSON follows the in-memory auth object.
 */
package com.beltador.compat.login;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.jwt.Jwt;
import com.beltador.compat.log.LogCompat;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.result.RefreshTokenResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DefaultLoginCompat implements ILoginCompat {

    protected static final String GLOBAL_LOGIN = "GLOBAL_LOGIN";
    protected static final String GLOBAL_LAST_LOGIN = "GLOBAL_LAST_LOGIN";
    protected static final String AUTH_RESULT_3RD = "AUTH_RESULT_3RD";

    @Override
    public boolean isLogin() {
        return PCPrefer.getBoolean(GLOBAL_LOGIN, false);
    }

    @Override
    public void setLogin(boolean login) {
        PCPrefer.setBoolean(GLOBAL_LOGIN, login);
    }

    @Override
    public String getAuthResult() {
        return PCPrefer.getString(AUTH_RESULT_3RD, "");
    }

    @Override
    public void setAuthResult(String authResult) {
        PCPrefer.setString(AUTH_RESULT_3RD, authResult);
    }

    /**
     * Returns null when nothing is stored, unlike getAuthResult, which defaults to an empty
     * string, so callers must handle both.
     */
    @Override
    public String getLoginResult() {
        String lastLoginResultStr = PCPrefer.getString(GLOBAL_LAST_LOGIN, null);
        return lastLoginResultStr;
    }

    @Override
    public void setLoginResult(String loginResult) {
        PCPrefer.setString(GLOBAL_LAST_LOGIN, loginResult);
    }

    @Override
    public void submitExtraData(GameData gameData) {
        int type = gameData.getDataType();
        // Only data type 3 triggers a renewal, and any other value is just logged.
        if (type == 3) { //更新refresh_token
            AuthLoginResult authLoginResult = PCUser.getInstance().getAuth();
            if (authLoginResult == null) {
                PGLog.d("renewal: loginResult=null");
                return;
            }
            //刷新refresh_token
            Jwt.upgradeRefreshToken(authLoginResult.getRefresh_token())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RenewResult>() {
                        @Override
                        public void accept(RenewResult result) throws Exception {
                            if (result.getRefreshToken() != null) {
                                // Mutates the same AuthLoginResult that PCUser returned, so the
                                // in-memory object is updated before it is serialised into the
                                // cache. A null token leaves both unchanged.
                                authLoginResult.setRefresh_token(result.getRefreshToken());

                                //刷新缓存中的refresh_token
                                DefaultLoginCompat.this.setLoginResult(JSON.toJSONString(authLoginResult));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            // Failures are only logged, and the stored refresh token stays as it
                            // was.
                            LogCompat.w(error);
                        }
                    });
        } else {
            PGLog.d("renewal: submitType=" + type);
        }
    }

    @Override
    public void refreshAccessToken(String refreshToken, Consumer<RefreshTokenResult> onSuccess, Consumer<Throwable> onError) {
        // Unlike submitExtraData, nothing is stored here. The caller's callbacks, both run on the
        // main thread, decide what to keep.
        RetrofitClient.create(UserApi.class).refreshToken(refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }
}
