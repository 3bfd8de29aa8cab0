/*
 * Contract for a login implementation. It holds the login flag and the raw auth and login result
 * strings, submits game data, and renews an access token from a refresh token, reporting through
 * RxJava consumers.
 */
package com.beltador.compat.login;

import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.result.RefreshTokenResult;

import io.reactivex.functions.Consumer;

public interface ILoginCompat {

    boolean isLogin();

    void setLogin(boolean login);

    String getAuthResult();

    void setAuthResult(String authResult);

    String getLoginResult();

    void setLoginResult(String loginResult);

    void submitExtraData(GameData gameData);

    void refreshAccessToken(String refreshToken, Consumer<RefreshTokenResult> onSuccess, Consumer<Throwable> onError);
}
