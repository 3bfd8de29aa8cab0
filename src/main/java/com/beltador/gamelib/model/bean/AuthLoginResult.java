/*
 * A login answer: the ret, msg and authstatus of BaseSvrResult, plus the account's nid, token,
 * refresh token, account type, guest and new-user flags, and role id. fastjson maps the server's
 * JSON keys through these getter and setter names, so renaming an accessor changes the key that is
 * read and written.
 */
package com.beltador.gamelib.model.bean;

public class AuthLoginResult extends BaseSvrResult {

    private String nid;
    private String token;
    /**
     * The underscore name lines up with the refresh_token form field of UserApi.refreshToken.
     */
    private String refresh_token;
    private int accounttype;
    /**
     * isguest and isnew are ints, not booleans, and they hold whatever number the server sends.
     * They are 0 when absent.
     */
    private int isguest;
    private int isnew;
    private String roleid;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public int getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(int accounttype) {
        this.accounttype = accounttype;
    }

    public int getIsguest() {
        return isguest;
    }

    public void setIsguest(int isguest) {
        this.isguest = isguest;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }
}
