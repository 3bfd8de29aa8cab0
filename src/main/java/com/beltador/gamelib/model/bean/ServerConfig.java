/*
 * The client config: TLog count, QoS switch, log-file flag, token refresh countdown, login age
 * limit, a list of network checks, and the custom-event JSON switch. Fields have plain getters and
 * setters. enableCustomToJson and qosTlogSwitch start at 1, so when the config leaves those keys
 * out, JSON output and QoS logs stay on.
 */
package com.beltador.gamelib.model.bean;

import com.beltador.gamelib.model.bean.result.NetCheck;

import java.util.List;

/**
 * The client config the legacy SDK fetches from its server.
 */
public class ServerConfig {

    /**
     * A nested bean for the login age limit. min is 0 until it is set.
     */
    public static class LoginLimitAge {
        private int min;

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }
    }

    /**
     * 1 writes JSON rather than CSV for custom analytics events.
     */
    public int enableCustomToJson = 1;

    private int tlogCount;
    /**
     * Starts at 1, so disableQosTlog returns false when the config omits the key.
     */
    private int qosTlogSwitch = 1;
    private int createLogFile;
    private long refreshTokenCountdown;
    private LoginLimitAge loginLimitAge;
    /**
     * The list of network checks. It stays null, not empty, until it is set.
     */
    private List<NetCheck> data;

    public int getTlogCount() {
        return tlogCount;
    }

    public void setTlogCount(int tlogCount) {
        this.tlogCount = tlogCount;
    }

    public int getQosTlogSwitch() {
        return qosTlogSwitch;
    }

    public void setQosTlogSwitch(int qosTlogSwitch) {
        this.qosTlogSwitch = qosTlogSwitch;
    }

    /**
     * QoS logs are off when the config's switch is 0.
     */
    public boolean disableQosTlog() {
        // Only exactly 0 turns QoS logs off. 1, 2 or -1 all leave them on.
        return qosTlogSwitch == 0;
    }

    public int getCreateLogFile() {
        return createLogFile;
    }

    public void setCreateLogFile(int createLogFile) {
        this.createLogFile = createLogFile;
    }

    public long getRefreshTokenCountdown() {
        return refreshTokenCountdown;
    }

    public void setRefreshTokenCountdown(long refreshTokenCountdown) {
        this.refreshTokenCountdown = refreshTokenCountdown;
    }

    public LoginLimitAge getLoginLimitAge() {
        return loginLimitAge;
    }

    public void setLoginLimitAge(LoginLimitAge loginLimitAge) {
        this.loginLimitAge = loginLimitAge;
    }

    public List<NetCheck> getData() {
        return data;
    }

    public void setData(List<NetCheck> data) {
        this.data = data;
    }
}
