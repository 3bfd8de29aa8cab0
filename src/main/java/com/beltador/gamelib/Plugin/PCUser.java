/*
 * Keeps the logged-in account as one volatile AuthLoginResult on a shared instance.
 * setAuthLoginData stores it, the getters read it, and logout sets it back to null.
 */
package com.beltador.gamelib.Plugin;

import com.beltador.gamelib.model.bean.AuthLoginResult;

/**
 * The account the legacy SDK is logged in with.
 */
public class PCUser {

    private static final PCUser INSTANCE = new PCUser();

    /**
     * volatile, so a login stored on one thread is seen by readers on other threads.
     */
    private volatile AuthLoginResult auth;

    public static PCUser getInstance() {
        return INSTANCE;
    }

    public AuthLoginResult getAuth() {
        return auth;
    }

    public void setAuthLoginData(AuthLoginResult auth) {
        this.auth = auth;
    }

    public String getNid() {
        // The field is read once into a local, so a logout on another thread can't null it between
        // the check and the call; this gives null while logged out.
        AuthLoginResult a = auth;
        return a != null ? a.getNid() : null;
    }

    public String getToken() {
        AuthLoginResult a = auth;
        return a != null ? a.getToken() : null;
    }

    public void logout() {
        auth = null;
    }
}
